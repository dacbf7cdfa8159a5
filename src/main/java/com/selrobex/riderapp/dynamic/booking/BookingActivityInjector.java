/*
 * Fills the dependency fields of a BookingActivity through one static setter per field, each
 * writing its argument straight into the activity. The setters share no state and check nothing,
 * so they can run in any order. A null argument is stored as null, and a second call for the same
 * field replaces the earlier value. BookingActivity is resolved from this package without an
 * import and its fields are written directly, so those fields must stay visible to this package
 * for the class to compile.
 */
package com.selrobex.riderapp.dynamic.booking;

import android.content.SharedPreferences;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.dynamic.rides.RideRepository;
import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionProvider;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionService;
import com.selrobex.riderapp.dynamic.util.TimeFormatter;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.location.AddressLookup;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.prefs.PermissionsPrefs;
import com.selrobex.riderapp.prefs.Presenter;
import com.squareup.leakcanary.RefWatcher;

/**
 * Holds only static methods and is final, so it is used without creating instances or subclasses.
 */
public final class BookingActivityInjector {
  /**
   * Every setter takes the target activity first and the value second; passing a null activity
   * throws NullPointerException at the field write.
   */
  public static void injectPermissionPrefs(BookingActivity instance,
      PermissionsPrefs permissionPrefs) {
    instance.permissionPrefs = permissionPrefs;
  }

  public static void injectConnectivityMonitor(BookingActivity instance,
      ProviderStateObserver connectivityMonitor) {
    // A ProviderStateObserver is stored here under the name connectivityMonitor; the activity
    // reaches it only through that field.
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
      Presenter preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectEnterpriseManager(BookingActivity instance,
      ChariotApiRepository enterpriseManager) {
    instance.enterpriseManager = enterpriseManager;
  }

  public static void injectRideSelection(BookingActivity instance,
      RideRepository rideSelection) {
    instance.rideSelection = rideSelection;
  }

  /**
   * The TimeSource passed here lands in the activity's clock field, not in one matching the
   * parameter name, so activity code reading the time goes through clock.
   */
  public static void injectNavigationHelper(BookingActivity instance,
      TimeSource navigationHelper) {
    instance.clock = navigationHelper;
  }

  /**
   * The parameter and field are named bookingRepository but hold a LocationsRepository.
   */
  public static void injectBookingRepository(BookingActivity instance,
      LocationsRepository bookingRepository) {
    instance.bookingRepository = bookingRepository;
  }

  public static void injectBookingHelper(BookingActivity instance,
      TimeFormatter bookingHelper) {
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

  /**
   * The field names here and in the next setter differ from the stored types: tripController holds
   * a FeatureCollectionProvider and bookingPreferences holds a CityServiceHoursRepository.
   */
  public static void injectTripController(BookingActivity instance,
      FeatureCollectionProvider tripController) {
    instance.tripController = tripController;
  }

  public static void injectBookingPreferences(BookingActivity instance,
      CityServiceHoursRepository bookingPreferences) {
    instance.bookingPreferences = bookingPreferences;
  }

  public static void injectLocationProvider(BookingActivity instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectGeocodingProvider(BookingActivity instance,
      AddressLookup geocodingProvider) {
    instance.geocodingProvider = geocodingProvider;
  }

  public static void injectAnalyticsTracker(BookingActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * BookingFlowController and SaveAddressFlow are resolved from this package without an import,
   * so moving either class to another package requires adding an import here.
   */
  public static void injectLocationPermissionHandler(BookingActivity instance,
      BookingFlowController locationPermissionHandler) {
    instance.locationPermissionHandler = locationPermissionHandler;
  }

  public static void injectLifecycleHelper(BookingActivity instance,
      SaveAddressFlow lifecycleHelper) {
    instance.lifecycleHelper = lifecycleHelper;
  }

  public static void injectLifecycleBinder(BookingActivity instance,
      RefWatcher lifecycleBinder) {
    // LeakCanary's RefWatcher is kept in the lifecycleBinder field, so any use of that field in
    // the activity refers to the leak watcher.
    instance.lifecycleBinder = lifecycleBinder;
  }

  public static void injectRideOptionsHelper(BookingActivity instance,
      RideOptionService rideOptionsHelper) {
    // Like the others, this setter only assigns; a new dependency needs both a reachable field on
    // BookingActivity and a matching setter here.
    instance.rideOptionsHelper = rideOptionsHelper;
  }
}
