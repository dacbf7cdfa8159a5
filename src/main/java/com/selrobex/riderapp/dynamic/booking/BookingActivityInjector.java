package com.selrobex.riderapp.dynamic.booking;

import android.content.SharedPreferences;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.connectivity.ConnectivityMonitor;
import com.selrobex.riderapp.dynamic.data.booking.BookingRepository;
import com.selrobex.riderapp.dynamic.data.bookingprefs.BookingPreferences;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.dynamic.data.rideselection.RideSelection;
import com.selrobex.riderapp.dynamic.data.trip.TripController;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsHelper;
import com.selrobex.riderapp.dynamic.util.BookingHelper;
import com.selrobex.riderapp.dynamic.util.NavigationHelper;
import com.selrobex.riderapp.enterprise.EnterpriseManager;
import com.selrobex.riderapp.location.GeocodingProvider;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.prefs.PermissionPrefs;
import com.selrobex.riderapp.prefs.PreferenceStore;
import com.squareup.leakcanary.RefWatcher;

/**
 * Static setters that write directly into BookingActivity's fields, so each of those fields must
 * stay visible to this package; making one private or renaming it breaks the matching setter here.
 * No setter reads another field, so the order in which they are called does not matter.
 */
public final class BookingActivityInjector {
  /**
   * Like every setter in this class, this one overwrites any earlier value and performs no null
   * check, so passing null leaves the field null.
   */
  public static void injectPermissionPrefs(BookingActivity instance,
      PermissionPrefs permissionPrefs) {
    instance.permissionPrefs = permissionPrefs;
  }

  public static void injectConnectivityMonitor(BookingActivity instance,
      ConnectivityMonitor connectivityMonitor) {
    instance.connectivityMonitor = connectivityMonitor;
  }

  public static void injectPreferences(BookingActivity instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectUserRepository(BookingActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPreferenceStore(BookingActivity instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectEnterpriseManager(BookingActivity instance,
      EnterpriseManager enterpriseManager) {
    instance.enterpriseManager = enterpriseManager;
  }

  public static void injectRideSelection(BookingActivity instance,
      RideSelection rideSelection) {
    instance.rideSelection = rideSelection;
  }

  public static void injectNavigationHelper(BookingActivity instance,
      NavigationHelper navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }

  public static void injectBookingRepository(BookingActivity instance,
      BookingRepository bookingRepository) {
    instance.bookingRepository = bookingRepository;
  }

  public static void injectBookingHelper(BookingActivity instance,
      BookingHelper bookingHelper) {
    instance.bookingHelper = bookingHelper;
  }

  public static void injectModelManager(BookingActivity instance,
      ModelManager modelManager) {
    instance.modelManager = modelManager;
  }

  public static void injectCityManager(BookingActivity instance,
      CityManager cityManager) {
    instance.cityManager = cityManager;
  }

  public static void injectTripController(BookingActivity instance,
      TripController tripController) {
    instance.tripController = tripController;
  }

  public static void injectBookingPreferences(BookingActivity instance,
      BookingPreferences bookingPreferences) {
    instance.bookingPreferences = bookingPreferences;
  }

  public static void injectLocationProvider(BookingActivity instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectGeocodingProvider(BookingActivity instance,
      GeocodingProvider geocodingProvider) {
    instance.geocodingProvider = geocodingProvider;
  }

  public static void injectAnalyticsTracker(BookingActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * LocationPermissionHandler and LifecycleHelper are resolved from this package without an
   * import, so moving either class to another package requires adding an import here.
   */
  public static void injectLocationPermissionHandler(BookingActivity instance,
      LocationPermissionHandler locationPermissionHandler) {
    instance.locationPermissionHandler = locationPermissionHandler;
  }

  public static void injectLifecycleHelper(BookingActivity instance,
      LifecycleHelper lifecycleHelper) {
    instance.lifecycleHelper = lifecycleHelper;
  }

  /**
   * The parameter type must match the declared type of lifecycleBinder exactly, so a change to one
   * needs the same change to the other.
   */
  public static void injectLifecycleBinder(BookingActivity instance,
      RefWatcher lifecycleBinder) {
    instance.lifecycleBinder = lifecycleBinder;
  }

  public static void injectRideOptionsHelper(BookingActivity instance,
      RideOptionsHelper rideOptionsHelper) {
    instance.rideOptionsHelper = rideOptionsHelper;
  }
}
