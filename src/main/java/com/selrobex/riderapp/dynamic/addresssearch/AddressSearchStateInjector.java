package com.selrobex.riderapp.dynamic.addresssearch;

import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;

/**
 * Writes SaveAddressDialogFragment fields directly with no null check, so repeated calls overwrite
 * the previous value.
 */
public final class AddressSearchStateInjector {
  /**
   * Injects the LocationsRepository into the {@link SaveAddressDialogFragment}.
   */
  public static void injectState(SaveAddressDialogFragment instance,
      LocationsRepository state) {
    instance.locationsRepository = state;
  }

  /**
   * Injects the UserRepository into the {@link SaveAddressDialogFragment}.
   */
  public static void injectUserRepository(SaveAddressDialogFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
