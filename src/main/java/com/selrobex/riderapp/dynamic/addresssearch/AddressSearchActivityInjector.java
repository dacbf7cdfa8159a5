package com.selrobex.riderapp.dynamic.addresssearch;

import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.prefs.PermissionsPrefs;

/**
 * Each method assigns one AddressSearchActivity field with no null check. The fields must be
 * visible from this package, and a later call replaces an earlier value.
 */
public final class AddressSearchActivityInjector {
  /**
   * Injects the UserRepository into the {@link AddressSearchActivity}.
   */
  public static void injectUserRepository(AddressSearchActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Injects the PermissionsPrefs into the {@link AddressSearchActivity}.
   */
  public static void injectNavigator(AddressSearchActivity instance,
      PermissionsPrefs Navigator) {
    // The PermissionsPrefs argument is stored in permissionsPrefs.
    instance.permissionsPrefs = Navigator;
  }

  /**
   * Injects the ChariotApiRepository into the {@link AddressSearchActivity}.
   */
  public static void injectDataSource(AddressSearchActivity instance,
      ChariotApiRepository dataSource) {
    instance.chariotApiRepository = dataSource;
  }

  /**
   * Injects the TimeSource into the {@link AddressSearchActivity}.
   */
  public static void injectUtils(AddressSearchActivity instance, TimeSource Utils) {
    // The TimeSource argument lands in the clock field.
    instance.clock = Utils;
  }

  /**
   * Injects the LocationProvider into the {@link AddressSearchActivity}.
   */
  public static void injectLocationProvider(AddressSearchActivity instance,
      LocationProvider locationProvider) {
    instance.nikeLocationProvider = locationProvider;
  }

}
