package com.selrobex.riderapp.fragments;

import android.content.SharedPreferences;

import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.location.AddressLookup;
import com.selrobex.riderapp.location.LocationProvider;

/**
 * Writes the five package-private injected fields of PaymentsFragment directly. Each setter's
 * parameter type must match its field, for example AuthGateway for promoRepository and
 * AddressLookup for geocodingProvider. None of those fields may become private or leave this
 * package.
 */
public final class PaymentsFragmentInjector {
  /**
   * Sets preferences field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static void setPreferences(PaymentsFragment instance, SharedPreferences value) {
    instance.preferences = value;
  }

  /**
   * Sets locationProvider field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static void setLocationProvider(PaymentsFragment instance, LocationProvider value) {
    instance.locationProvider = value;
  }

  /**
   * Sets userRepository field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static void setUserRepository(PaymentsFragment instance, UserRepository value) {
    instance.userRepository = value;
  }

  /**
   * Sets promoRepository field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static void setPromoRepository(PaymentsFragment instance, AuthGateway value) {
    instance.promoRepository = value;
  }

  /**
   * Sets geocodingProvider field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static void setGeocodingProvider(PaymentsFragment instance, AddressLookup value) {
    instance.geocodingProvider = value;
  }
}
