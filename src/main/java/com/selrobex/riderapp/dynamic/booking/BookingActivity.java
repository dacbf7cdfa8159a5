/*
 * Runs the booking screen. It inflates a data-bound layout and builds a BookingViewModel, a
 * BookingPresenter, a CommutePresenter, an optional map view model and a ride selector, then
 * passes Android lifecycle callbacks and user input on to them. onCreate builds these objects.
 * onStart connects the shared Google API client, registers the local status receiver and marks the
 * views started. onResume subscribes to the user, connectivity and location streams, and onPause
 * and onStop undo those subscriptions and registrations. Results from child screens come back
 * through onActivityResult, keyed by request code, and go to the view model. Location access goes
 * through doIfLocationPermissionGranted, which needs a non-null GoogleApiClient before it checks
 * or requests permission.
 */
package com.selrobex.riderapp.dynamic.booking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.Toast;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.analytics.AnalyticUserEvent;
import com.selrobex.riderapp.analytics.AnalyticsEvents;
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent;
import com.selrobex.riderapp.analytics.AnalyticsStartTimerEvent;
import com.selrobex.riderapp.analytics.AnalyticsSuperPropertiesEvent;
import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.binding.MainActivityBinding;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dialogs.MessageDialogFragment;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchActivity;
import com.selrobex.riderapp.dynamic.addresssearch.SaveAddressDialogFragment;
import com.selrobex.riderapp.dynamic.addressprompt.AddressPromptFragment;
import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryView;
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver;
import com.selrobex.riderapp.dynamic.core.Event;
import com.selrobex.riderapp.dynamic.enums.AndroidExtensionsKt;
import com.selrobex.riderapp.dynamic.enums.RxExtensionsKt;
import com.selrobex.riderapp.dynamic.login.LoginActivity;
import com.selrobex.riderapp.dynamic.map.MarkerBoundsProvider;
import com.selrobex.riderapp.dynamic.commute.CommutePresenter;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionProvider;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.rides.RideRepository;
import com.selrobex.riderapp.dynamic.booking.model.BookedRideStatus;
import com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;
import com.selrobex.riderapp.dynamic.ride_selector.RideSelectorView;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionService;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsActivity;
import com.selrobex.riderapp.dynamic.util.MapPadding;
import com.selrobex.riderapp.dynamic.util.Navigator;
import com.selrobex.riderapp.dynamic.util.StopMetadata;
import com.selrobex.riderapp.dynamic.util.TimeFormatter;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import com.selrobex.riderapp.dynamic.util.ValueConsumer;
import com.selrobex.riderapp.location.AddressLookup;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.models.serialized.BookedTrip;
import com.selrobex.riderapp.models.serialized.ChariotLocation;
import com.selrobex.riderapp.models.serialized.Ride;
import com.selrobex.riderapp.models.serialized.User;
import com.selrobex.riderapp.networking.GpsStatusReceiver;
import com.selrobex.riderapp.networking.NetworkStatusReceiver;
import com.selrobex.riderapp.networking.model.City;
import com.selrobex.riderapp.networking.response.MeResponse;
import com.selrobex.riderapp.notifications.PushTokenRegistrar;
import com.selrobex.riderapp.prefs.PermissionsPrefs;
import com.selrobex.riderapp.prefs.Presenter;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.events.EventBusProvider;
import com.crashlytics.android.a_2;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import timber.log.Timber;

/**
 * The activity fills several roles for its collaborators: address prompt listener, save-address
 * contract, navigator, marker bounds provider, location callback and Google API connection
 * callbacks. The view model and helpers built in onCreate are given `this` in those roles and call
 * back into it.
 */
public class BookingActivity extends AppCompatActivity
        implements AddressPromptFragment.AddressPromptListener,
        SaveAddressDialogFragment.Contract, LocationCallback,
        MarkerBoundsProvider, Navigator,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    @Inject protected SharedPreferences preferences;
    @Inject ModelManager modelManager;
    @Inject AnalyticsTracker analyticsTracker;
    @Inject com.squareup.leakcanary.RefWatcher lifecycleBinder;
    /**
     * Found in onCreate and detached from the view model again in onDestroy.
     */
    BookingSummaryView bookingSummaryView;
    /**
     * Drives the location permission flow from several points: startFlow in onStart,
     * startImmediately through resetLocationState, startWithDelay when no city is known, and
     * handlePermissionResult ahead of the activity's own permission handling. Its state goes
     * through the instance-state bundle.
     */
    @Inject BookingFlowController locationPermissionHandler;
    /**
     * Attached in onCreate with the saved state. It shows its overlay when an address is saved,
     * writes into the saved state, and is told when the activity is destroyed.
     */
    @Inject SaveAddressFlow lifecycleHelper;
    @Inject RideOptionService rideOptionsHelper;
    @Inject RideRepository rideSelection;
    @Inject LocationsRepository bookingRepository;
    @Inject FeatureCollectionProvider tripController;
    @Inject TimeSource clock;
    @Inject UserRepository userRepository;
    @Inject CityServiceHoursRepository bookingPreferences;
    @Inject ProviderStateObserver connectivityMonitor;
    @Inject TimeFormatter bookingHelper;
    @Inject ChariotApiRepository enterpriseManager;
    @Inject PermissionsPrefs permissionPrefs;
    @Inject Presenter preferenceStore;

    @Inject CityManager cityManager;
    @Inject AddressLookup geocodingProvider;
    @Inject LocationProvider locationProvider;
    /**
     * Created in onCreate and cleared, not disposed, in onStop. It therefore keeps accepting the
     * subscriptions that onStart and network changes add after a restart.
     */
    CompositeDisposable compositeDisposable;

    /**
     * Non-null only while a progress dialog from refreshCities(true) may be on screen.
     * hideRefreshDialog resets it.
     */
    ProgressDialog refreshDialog;

    /**
     * Static, so it is shared by all instances of this activity. connectGoogleApi creates it,
     * disconnectGoogleApi in onStop sets it back to null, and the location helpers do nothing
     * while it is null.
     */
    public static GoogleApiClient googleApiClient;

    FloatingActionButton locationFab;
    DrawerLayout drawerLayout;

    /**
     * Overlays whose top margin grows by the status-bar inset. Each id must exist in the inflated
     * layout, because onCreate uses the view it finds without a null check.
     */
    private static final int[] overlayViewIds = {
        R.id.main_activity_booked_trip_selector_view,
        R.id.main_activity_booking_banner,
        R.id.main_activity_ride_options_expired_overlay,
        R.id.save_to_profile_overlay
    };
    Button bookingButton;
    /**
     * Used only to register networkStatusReceiver in onResume. The receiver is unregistered again
     * in onPause.
     */
    private final IntentFilter connectivityIntentFilter =
            new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    private MainActivityBinding binding;

    private BookingViewModel bookingViewModel;
    CommutePresenter bookingState;
    private BookingPresenter bookingPresenter;

    private RideSelectorView rideSelectorView;
    private BookingMapViewModel mapViewModel;
    private EnterpriseScheduleViewModel enterpriseScheduleViewModel;
    private BookingMap bookingMap;

    View bookNowButton;
    FloatingActionButton drawerFab;

    /**
     * Computed in setupMap and read when the map becomes ready. They stay 0 when the map is never
     * set up.
     */
    int mapHorizontalPadding, mapTopPadding, summaryBaseHeight;

    /**
     * Registered in onResume and unregistered in onPause. gpsStatusReceiver below follows onCreate
     * and onDestroy instead.
     */
    NetworkStatusReceiver networkStatusReceiver = new NetworkStatusReceiver(EventBusProvider.INSTANCE.getEventBus());
    GpsStatusReceiver gpsStatusReceiver = new GpsStatusReceiver(EventBusProvider.INSTANCE.getEventBus());
    /**
     * These disposables start as already disposed. The dispose calls in onPause and the isDisposed
     * check in onLocationPermissionGranted therefore work before any real subscription exists.
     */
    Disposable stateDisposable = Disposables.disposed();
    private Disposable userDisposable = Disposables.disposed();
    private Disposable addressDisposable = Disposables.disposed();
    /**
     * Set by requestCurrentLocation. The first of moveToCurrentLocation or processLocationUpdate
     * that has a location turns it into a map click and resets it, so one request moves the map
     * once.
     */
    private boolean shouldMoveToCurrentLocation = false;
    Disposable locationDisposable = Disposables.disposed();
    /**
     * Kept so that onDestroy can remove the same callback from the booking state observable.
     */
    private Observable.OnPropertyChangedCallback modeChangedCallback;

    /**
     * The boolean extra is read in trackBookingOpened. true records LOG_IN events, and false or
     * absent records OPEN_BOOKING_VIEW.
     */
    public static Intent createIntent(Context context, boolean trackLogin) {
        return new Intent(context, BookingActivity.class)
                .putExtra("SHOULD_SEND_LOG_IN_EVENT", trackLogin);
    }

    /**
     * Builds extras under the "cancelled" key. onCreate reads that key from its launch intent and
     * cancels the ride only on a fresh creation.
     */
    public static Bundle createCancelledBundle(boolean cancelled) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("cancelled", cancelled);
        return bundle;
    }

    private boolean isResumed = false;

    /**
     * Needs compositeDisposable, which onCreate creates. Everything added here is released
     * together in onStop.
     */
    public void addDisposables(Disposable... disposables) {
        compositeDisposable.addAll(disposables);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before every later step, because the view models below are built
        // from the injected fields.
        ComponentAccessorsKt.getAppComponent(this).inject(this);

        binding = DataBindingUtil.setContentView(this, R.layout.booking_activity);

        drawerLayout = binding.drawerLayout;

        // The summary container hands insets through unchanged. The bottom sheet turns the
        // status-bar inset into its top padding.
        binding.summaryContainer.setOnApplyWindowInsetsListener(BookingActivity::passThroughInsets);
        binding.bottomSheet.setOnApplyWindowInsetsListener(BookingActivity::applyTopInset);

        // Inset the overlays to make room for the status bar.
        for (int viewId : overlayViewIds) {
            final View view = findViewById(viewId);
            view.setOnApplyWindowInsetsListener(new TopMarginInsetsListener(view));
        }

        final Resources resources = getResources();

        // Paired with the unregisterReceiver in onDestroy, so GPS provider changes are reported
        // for the whole life of the activity.
        registerReceiver(gpsStatusReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // The activity is passed in several roles. Two method references let the view model
        // restart the permission flow and open the address prompt without knowing this class.
        bookingViewModel = new BookingViewModel(this, this, bookingHelper, resources, this,
                rideSelection, tripController, modelManager, analyticsTracker, clock, userRepository,
                bookingRepository, preferenceStore, bookingPreferences, connectivityMonitor,
                this::resetLocationState, this::requestAddressPrompt, rideOptionsHelper);
        getLifecycle().addObserver(bookingViewModel);

        // Only on a fresh creation. A recreated activity restores its state instead and does not
        // cancel the ride a second time.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("cancelled", false)) {
                bookingViewModel.cancelRide();
            }
        }

        if (savedInstanceState != null) {
            // Reads the same key that onSaveInstanceState writes. The permission handler restores
            // its own state from the same bundle.
            bookingViewModel.restoreState((BookingViewModel.SavedState) savedInstanceState.getParcelable(
                    "BookingViewModel.State"));
            locationPermissionHandler.onRestoreInstanceState(savedInstanceState);
        }

        binding.setBookingViewModel(bookingViewModel);

        bookingState = new CommutePresenter(clock, bookingRepository, bookingPreferences);

        // bookingPresenter is bound to the view through the binding.
        bookingPresenter = new BookingPresenter(bookingState, bookingViewModel, tripController,
                modelManager, preferenceStore);
        binding.setBookingState(bookingPresenter);

        bookNowButton = findViewById(R.id.book_now_button);
        // The book-now view only forwards to the presenter's tooltip handling. The separate
        // booking button below goes to the view model.
        bookNowButton.setOnClickListener(this::onBookNowClicked);

        // From here on addDisposables is usable. refreshCities and loadCurrentUser further down
        // depend on this.
        compositeDisposable = new CompositeDisposable();
        drawerFab = findViewById(R.id.drawerFloatingActionButton);

        bookingButton = findViewById(R.id.booking_button);
        bookingButton.setOnClickListener(this::onBookingButtonClicked);

        bookingSummaryView = findViewById(R.id.main_activity_booking_summary_view);
        bookingSummaryView.setBookingViewModel(bookingViewModel);
        rideSelectorView = findViewById(R.id.main_activity_booked_trip_selector_view);
        rideSelectorView.setBookingViewModel(bookingViewModel);

        enterpriseScheduleViewModel = new EnterpriseScheduleViewModel(this,
                analyticsTracker, enterpriseManager);
        getLifecycle().addObserver(enterpriseScheduleViewModel);
        binding.setEnterpriseScheduleViewModel(enterpriseScheduleViewModel);

        locationFab = findViewById(R.id.location_floating_action_button);
        locationFab.setOnClickListener(this::onLocationFabClicked);

        rideSelectorView.setRideSelectionListener(new RideSelectorView.Listener() {

            @Override
            public void onRideClicked(final Ride ride) {
                Bundle extras = RideDetailActivity.IntentArgs.createArgs(ride.getId());
                // Opens ride details by id with no custom animation. navigate adds the id bundle
                // to the intent as extras.
                navigate(RideDetailActivity.class, extras, null);
            }

            @Override
            public void onViewAllClicked() {
            }
        });

        // The map is set up only when the Play Services check passes. Otherwise bookingMap and
        // mapViewModel stay null, which is why most methods below null-check them. Request code
        // 1004 in onActivityResult runs setupMap later.
        if (AndroidExtensionsKt.checkPlayServices(this)) {
            setupMap(savedInstanceState, bookingViewModel);
        }

        // The drawer button icon is updated on every change of the booking target. The returned
        // callback is kept for removal in onDestroy.
        modeChangedCallback = AndroidExtensionsKt.observeField(bookingViewModel.getBookingState(), false,
                this::updateDrawerButton);
        setupDrawer();

        // Starts after the view models exist, because it receives the view model and the saved
        // state.
        lifecycleHelper.attach(this, bookingViewModel, savedInstanceState, analyticsTracker);

        // Cities are refreshed only on a fresh creation and without a progress dialog. A failure
        // then shows the retry dialog only when no cities are cached.
        if (savedInstanceState == null) {
            refreshCities(false);
        }
        loadCurrentUser();

        // Each ride-options event from the view model may open RideOptionsActivity, scoped to this
        // activity's lifecycle.
        bookingViewModel.getRideOptionsEvents().observe(
                this,
                this::openRideOptions
        );
    }

    /**
     * Replaces the top padding with the status-bar inset and keeps the other sides. With a 24px
     * inset the top padding becomes 24 whatever it was before. The insets are returned unconsumed
     * so other views still receive them.
     */
    private static WindowInsets applyTopInset(View v, WindowInsets insets) {
        v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop(),
                v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    private static WindowInsets passThroughInsets(View v, WindowInsets insets) {
        return insets;
    }

    /**
     * Adds the status-bar inset to the top margin a view had when the listener was built. The
     * margin is changed only while it still equals that original value, so repeated dispatches
     * don't stack. Example: margin 16 and inset 24 give 40; the next dispatch sees 40, not 16, and
     * leaves it alone.
     */
    private class TopMarginInsetsListener implements View.OnApplyWindowInsetsListener {

        private final int topMargin;

        TopMarginInsetsListener(View v) {
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Views without margin layout params record 0, and onApplyWindowInsets leaves them
            // unchanged because its instanceof check fails.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                topMargin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            } else {
                topMargin = 0;
            }
        }

        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
                if (lp.topMargin == topMargin) {
                    lp.topMargin = topMargin + insets.getSystemWindowInsetTop();
                    v.requestLayout();
                }
            }
            return insets;
        }
    }

    /**
     * Returns Unit because the view model takes this as a Kotlin function. It restarts the
     * permission flow at once instead of after a delay.
     */
    private Unit resetLocationState() {
        locationPermissionHandler.startImmediately();
        return Unit.INSTANCE;
    }

    /**
     * Adapts the view model's six-argument callback to showAddressPrompt.
     */
    private Unit requestAddressPrompt(ChariotLocation pickup, ChariotLocation dropoff, ChariotLocation savePickup, ChariotLocation saveDropoff, Boolean changedPickup, Boolean changedDropoff) {
        showAddressPrompt(pickup, dropoff, savePickup, saveDropoff, changedPickup, changedDropoff);
        return Unit.INSTANCE;
    }

    private void onBookNowClicked(View view) {
        bookingPresenter.onTooltipTapped();
    }

    private void onBookingButtonClicked(View view) {
        bookingViewModel.onBookingButtonClicked();
    }

    /**
     * The icon follows the booking target: close past the pickup step, where the button goes back
     * to it, and the menu icon at the pickup step.
     */
    private Unit updateDrawerButton(BookingTarget bookingTarget) {
        if (bookingTarget.isPastPickup()) {
            drawerFab.setImageResource(R.drawable.ic_close_24dp);
        } else {
            drawerFab.setImageResource(R.drawable.ic_menu);
        }
        return null;
    }

    private void openRideOptions(Event<BookingViewModel.RideOptionsRequestAndOptions> event) {
        if (event != null) {
            // A null event or null content launches nothing.
            BookingViewModel.RideOptionsRequestAndOptions rideOptionsRequest = event.getContentIfNotHandled();
            if (rideOptionsRequest != null) {
                // Request code 102 marks a book-now request and 101 a plain options request.
                // onActivityResult resets to the initial state when a 102 request is cancelled,
                // and otherwise handles both codes the same way.
                final int requestCode = rideOptionsRequest.isBookNowRequested() ?
                        102 : 101;
                startActivityForResult(
                        RideOptionsActivity.createIntent(
                                this,
                                rideOptionsRequest.getRequest(),
                                rideOptionsRequest.getOptions()
                        ),
                        requestCode
                );
                // The options screen fades in while this screen is held in place by the freeze
                // animation.
                overridePendingTransition(R.anim.ride_options_fade_in, R.anim.freeze);
            }
        }
    }

    /**
     * true comes from the retry dialog, so the user sees progress; false comes from onCreate.
     * Completion and failure both end in hideRefreshDialog.
     */
    void refreshCities(boolean showProgress) {
        if (showProgress) {
            refreshDialog = MessageDialogFragment.createProgressDialog(this, R.string.refreshing, 0);
            refreshDialog.show();
        }

        // Results are observed on the main thread because the handlers touch dialogs.
        addDisposables(cityManager.refreshCities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCitiesRefreshed,
                        this::onCitiesRefreshFailed
                ));
    }

    private void onCitiesRefreshed() throws Exception {
        hideRefreshDialog();
    }

    private void onCitiesRefreshFailed(Throwable throwable) throws Exception {
        hideRefreshDialog();
        // A failure is silent as long as cities are cached. Only an empty list leaves the user on
        // the retry dialog.
        if (cityManager.getCityList().isEmpty()) {
            showRetryDialog(throwable);
        }
    }

    /**
     * Safe to call when no dialog was shown. Clearing the field means the next progress refresh
     * starts with a fresh dialog.
     */
    void hideRefreshDialog() {
        if (refreshDialog != null && refreshDialog.isShowing()) {
            refreshDialog.cancel();
        }
        refreshDialog = null;
    }

    void showRetryDialog(Throwable throwable) {
        // Each retry click calls refreshCities(true) again. This repeats until a refresh succeeds
        // or a failure happens with cities already cached.
        Dialog gpsDialog = bookingViewModel.createGpsDialogWithClick(this, this::onRetryClicked);
        gpsDialog.show();
    }

    private void onRetryClicked(View view) {
        refreshCities(true);
    }

    private void loadCurrentUser() {
        // The extras are captured now, and firstElement limits tracking to the first user emitted,
        // so the open event is recorded once per creation.
        final Bundle extras = getIntent().getExtras();
        addDisposables(userRepository.observeUser()
                .firstElement()
                .subscribe(
                        user -> trackBookingOpened(extras, user),
                        Timber::e
                ));
    }

    private void trackBookingOpened(Bundle extras, User user) throws Exception {
        final City city = modelManager.getCurrentCity();
        // With no current city the analytics properties get an empty city name.
        final String cityName = city != null ? city.getName() : "";

        final HashMap<String, Object> params = AnalyticsEvents.userProperties(user, cityName);

        // Each branch sends both a super-properties event and a params event with the same name
        // and parameters. flush then sends them off at once.
        if (extras != null && extras.getBoolean("SHOULD_SEND_LOG_IN_EVENT", false)) {
            analyticsTracker.track(new AnalyticsSuperPropertiesEvent(AnalyticsTracker.EventName.LOG_IN,
                    params));

            analyticsTracker.track(new AnalyticsParamsEvent(AnalyticsTracker.EventName.LOG_IN,
                    params));
        }
        else {
            analyticsTracker.track(new AnalyticsSuperPropertiesEvent(
                            AnalyticsTracker.EventName.OPEN_BOOKING_VIEW, params)
            );
            analyticsTracker.track(new AnalyticsParamsEvent(
                    AnalyticsTracker.EventName.OPEN_BOOKING_VIEW, params)
            );
        }
        analyticsTracker.flush();
    }

    private void setupMap(final Bundle savedInstanceState, final BookingViewModel bookingViewModel) {
        bookingMap = findViewById(R.id.chariot_map);

        // Uses the same bundle key that onSaveInstanceState fills, so map state survives
        // recreation. setupMap(null, …) from onActivityResult starts the map fresh.
        final Bundle mapInstanceState = (savedInstanceState == null) ? null
                : savedInstanceState.getBundle("MapViewBundleKey");
        bookingMap.onCreate(mapInstanceState);

        bookingMap.setMapOverlayPaddingProvider(this);

        MapsInitializer.initialize(this);

        final Resources resources = getResources();

        final TypedValue typedValue = new TypedValue();
        // The top padding clears the action bar plus 8dp. A 56dp action bar gives 64dp. When the
        // attribute doesn't resolve, only the 8dp remains.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    resources.getDisplayMetrics());
            mapTopPadding = actionBarHeight + AndroidExtensionsKt.dpToPx(this, 8);
        } else {
            mapTopPadding = AndroidExtensionsKt.dpToPx(this, 8);
        }

        mapHorizontalPadding = resources.getDimensionPixelOffset(R.dimen.map_horizontal_padding);

        // These values are in mixed units, summed after conversion. The minimum is 50dp + 36sp.
        // The collapse cap is 24dp + 2 × (22dp + 36sp) = 68dp + 72sp. The expand cap adds 40dp +
        // 36sp, which gives 108dp + 108sp.
        final int minBottomPadding = AndroidExtensionsKt.dpToPx(this, 50) + AndroidExtensionsKt.spToPx(this, 36);
        final int maxBottomPaddingToCollapse = AndroidExtensionsKt.dpToPx(this, 24)
                + (AndroidExtensionsKt.dpToPx(this, 22) + AndroidExtensionsKt.spToPx(this, 36)) * 2;
        final int maxBottomPaddingToExpand = maxBottomPaddingToCollapse
                + AndroidExtensionsKt.dpToPx(this, 40) + AndroidExtensionsKt.spToPx(this, 36);

        mapViewModel = new BookingMapViewModel(
                bookingViewModel,
                AndroidSchedulers.mainThread(),
                minBottomPadding,
                maxBottomPaddingToCollapse,
                maxBottomPaddingToExpand,
                analyticsTracker);

        // Becomes the bottom map padding once the map is ready, so the map leaves room under the
        // booking summary.
        summaryBaseHeight = resources.getDimensionPixelSize(R.dimen.booking_summary_base_height);

        bookingMap.setMapViewModel(mapViewModel);
        binding.setBookingRouteViewModel(mapViewModel);

        // The map arrives asynchronously. The paddings computed above are final by then and go to
        // the view model before bookingMap.onMapReady.
        bookingMap.getMapAsync(googleMap -> {
            onMapReadyWithModel(bookingViewModel, googleMap);
        });

        // The location button shows and hides with the map's visibility flag.
        AndroidExtensionsKt.observeField(bookingMap.getLocationFabVisibility(), false, this::showLocationFab);
    }

    private void onMapReadyWithModel(BookingViewModel bookingViewModel, final GoogleMap googleMap) {
        // Both sides use the horizontal padding, the top uses the action-bar-based value, and the
        // bottom uses the summary base height.
        bookingViewModel.setMapPaddings(new MapPadding(mapHorizontalPadding, mapTopPadding,
                mapHorizontalPadding, summaryBaseHeight));
        bookingMap.onMapReady(googleMap);
    }

    private Unit showLocationFab(Boolean showLocation) {
        Timber.v("subscribeForChange.bookingMap.locationFabVisibility: %s", showLocation);
        if (showLocation) {
            locationFab.show();
        } else {
            locationFab.hide();
        }
        return null;
    }

    @Override
    public void onLocationSelected(ChariotLocation location) {
        // A null selection is ignored, and any geocode already running keeps going.
        if (location == null) {
            return;
        }

        // The current booking target picks which selection the address goes to: pickup at the
        // PICKUP step, dropoff at every other step. The choice is fixed when the call starts.
        final LocationState locationState =
                bookingViewModel.getBookingState().get() == BookingTarget.PICKUP ?
                        bookingViewModel.getPickupSelection() :
                        bookingViewModel.getDropoffSelection();
        // Cancels the previous lookup so that only the latest selection can write an address.
        addressDisposable.dispose();

        // Geocoding runs on the io scheduler and its results are delivered on the main thread.
        // Each failure is logged at debug level, then retried through retryWithDelay with 5,
        // seconds and retryDelay. If it still fails, the selection's location is set to null.
        addressDisposable = RxExtensionsKt.retryWithDelay(
                geocodingProvider.getAddress(location)
                        .doOnError(
                                exception -> Timber.d(exception, "Failed to resolve address. Retrying.")
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                5,
                TimeUnit.SECONDS,
                BookingActivity::retryDelay
        ).subscribe(
                option -> applyGeocodedAddress(locationState, option),
                throwable -> applyGeocodeError(locationState, throwable)
        );
    }

    /**
     * The same value, 3, for every retry count.
     */
    private static Long retryDelay(Integer retryCount) {
        return 3L;
    }

    private static void applyGeocodedAddress(LocationState locationState, com.gojuno.koptional.Optional<ChariotLocation> address) throws Exception {
        // An empty Optional also sets the location to null.
        locationState.setLocation(address.toNullable());
    }

    private static void applyGeocodeError(LocationState locationState, Throwable throwable) throws Exception {
        Timber.e(throwable, "Exception fetching address");
        // The selection is cleared instead of keeping an earlier address.
        locationState.setLocation(null);
    }

    @Override protected void onResume() {
        super.onResume();
        // A timer event for the pickup duration starts on every resume.
        analyticsTracker.track(new AnalyticsStartTimerEvent(AnalyticsTracker.EventName.HOME_TO_PICKUP_TIME_DURATION));
        if (bookingMap != null) {
            bookingMap.onResume();
        }

        // Subscribed again on each resume and disposed in onPause. Reassigning the field is only
        // balanced by that pause.
        userDisposable = userRepository.observeUser()
                .subscribe(this::onUserLoaded, a_2::W);

        // Paired with the unregister call in onPause. Connectivity changes also go to the ride
        // selector and presenter through stateDisposable below.
        registerReceiver(networkStatusReceiver, connectivityIntentFilter);
        stateDisposable = connectivityMonitor.observeInternetConnectivity()
                .subscribe(
                        this::onNetworkStatusChanged,
                        Timber::e
                );
        isResumed = true;
        PushTokenRegistrar.InstanceHolder.getInstance().onLoginStateChanged();

        bookingButton.setVisibility(View.VISIBLE);

        // Applies the known city at once or starts the delayed permission flow.
        refreshCityState();

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // Starts updates only if permission is already held. Resuming never shows a permission
        // prompt.
        requestLocationUpdates();
    }

    private void refreshCityState() {
        final City city = modelManager.getCurrentCity();
        // The city comes from modelManager. onStart reads cityManager instead.
        if (city != null) {
            // The city is available. Update the state right now.
            applyCity(city);
        } else {
            // With no city yet, the permission flow starts after a delay and the map is told the
            // city is unavailable.
            locationPermissionHandler.startWithDelay();
            if (bookingMap != null) {
                bookingMap.onCityUnavailable();
            }
        }
    }

    private void onUserLoaded(User user) throws Exception {
        // Null users are ignored. Otherwise each emission is tracked and pushed to the presenter
        // before the view model refreshes user state.
        if (user == null) {
            return;
        }

        trackUser(user);

        if (bookingPresenter != null) {
            bookingPresenter.setUser(user);
        }

        if (bookingViewModel != null) {
            bookingViewModel.refreshUserState();
        }
    }

    private void onNetworkStatusChanged(boolean connected) {
        if (rideSelectorView != null) {
            rideSelectorView.setNetworkConnected(connected);
        }

        if (bookingPresenter != null) {
            bookingPresenter.setNetworkConnected(connected);
        }

        // Each reconnect refreshes the user. The response is dropped and errors are only logged,
        // and the subscription lives until onStop clears the composite.
        if (connected) {
            addDisposables(userRepository.refreshUser()
                    .subscribe(
                            BookingActivity::onUserRefreshed,
                            BookingActivity::logRefreshUserError
                    ));
        }
    }

    private static void onUserRefreshed(MeResponse meResponse) throws Exception {
        // No-op
    }

    private static void logRefreshUserError(Throwable throwable) throws Exception {
        Timber.i(throwable, "error during refreshing user");
    }

    private void trackUser(User user) {
        analyticsTracker.track(new AnalyticUserEvent(user));
    }

    @Override public void onStart() {
        super.onStart();

        // Connected first, so that later location calls find a non-null googleApiClient.
        connectGoogleApi();

        if (bookingMap != null) {
            bookingMap.setViewStarted(true);
        }

        registerStatusReceiver();
        if (bookingPresenter != null) {
            bookingPresenter.onViewStarted();
        }

        if (mapViewModel != null) {
            mapViewModel.onViewStarted();
        }

        if (rideSelectorView != null) {
            rideSelectorView.setViewStarted(true);
        }

        // Subscribes to current-city changes, then applies the city already cached so the view
        // models have a city id before the stream emits.
        loadCities();

        final City currentCity = cityManager.getCurrentCity();
        if (currentCity != null) {
            applyCity(currentCity);
        }
        locationPermissionHandler.startFlow(this);
    }

    /**
     * Registered in onStart and unregistered in onStop, so the two broadcasts are handled only
     * while the activity is started.
     */
    private void registerStatusReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BOOKED_TRIP_STATUS_CHANGED");
        intentFilter.addAction("USER_FAILED_AUTH");

        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Null intents and null actions are ignored, and unknown actions fall out of the switch.
     */
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case "BOOKED_TRIP_STATUS_CHANGED":
                    BookedTrip.currentTripIsActive();
                    break;

                case "USER_FAILED_AUTH":
                    // The new task and clear task flags empty the task, so back from login can't
                    // return to this screen.
                    finish();
                    final Intent loginIntent = LoginActivity.createIntent(BookingActivity.this)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                    break;
            }
        }
    };

    private void loadCities() {
        // Every emission of the current city is applied on the main thread until onStop clears the
        // composite.
        addDisposables(cityManager.observeCurrentCity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::applyCity,
                        BookingActivity::logCitiesError
                ));
    }

    private static void logCitiesError(Throwable throwable) throws Exception {
        Timber.e(throwable, "Error during load cities");
    }

    private void applyCity(City city) {
        // The city id must be a numeric string: "12" gives 12, and a non-numeric id makes parseInt
        // throw NumberFormatException.
        final int id = Integer.parseInt(city.getId());
        if (bookingViewModel != null) {
            bookingViewModel.setCityId(id);
        }
        if (bookingPresenter != null) {
            bookingPresenter.setCityId(id);
        }
    }

    @Override public void onStop() {
        if (bookingMap != null) {
            bookingMap.setViewStarted(false);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);

        // clear, not dispose, keeps the composite usable for the next onStart. The pending geocode
        // is cancelled as well.
        compositeDisposable.clear();
        addressDisposable.dispose();
        if (bookingPresenter != null) {
            bookingPresenter.onViewStopped();
        }

        if (mapViewModel != null) {
            mapViewModel.onViewStopped();
        }

        if (rideSelectorView != null) {
            rideSelectorView.setViewStarted(false);
        }

        // Disconnecting sets the static client to null, so location actions while stopped return
        // early until onStart reconnects.
        disconnectGoogleApi();
        locationPermissionHandler.onStop();

        super.onStop();
    }

    @Override protected void onPause() {
        isResumed = false;
        if (bookingMap != null) {
            bookingMap.onPause();
        }
        // Undoes onResume: the receiver is unregistered and the connectivity, user and location
        // subscriptions are disposed.
        unregisterReceiver(networkStatusReceiver);
        stateDisposable.dispose();
        userDisposable.dispose();
        locationDisposable.dispose();

        super.onPause();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        lifecycleHelper.onSaveInstanceState(outState);
        locationPermissionHandler.onSaveInstanceState(outState);

        // An existing map bundle is reused when present; otherwise one is added under the key
        // setupMap reads back.
        Bundle mapViewSaveState = outState.getBundle("MapViewBundleKey");
        if (mapViewSaveState == null) {
            mapViewSaveState = new Bundle();
            outState.putBundle("MapViewBundleKey", mapViewSaveState);
        }
        if (bookingMap != null) {
            bookingMap.onSaveInstanceState(mapViewSaveState);
        }

        if (bookingViewModel != null) {
            // Stored under the key that onCreate passes to restoreState.
            outState.putParcelable("BookingViewModel.State", bookingViewModel.saveState());
        }
    }

    @Override public void onLowMemory() {
        if (bookingMap != null) {
            bookingMap.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override protected void onDestroy() {
        lifecycleHelper.onDestroy();
        analyticsTracker.flush();

        // Removing the callback ends the booking state observable's reference to this activity's
        // drawer handler.
        if (bookingViewModel != null && modeChangedCallback != null) {
            bookingViewModel.getBookingState().removeOnPropertyChangedCallback(modeChangedCallback);
            modeChangedCallback = null;
        }

        if (bookingMap != null) {
            bookingMap.onDestroy();
        }
        unregisterReceiver(gpsStatusReceiver);

        if (bookingSummaryView != null) {
            bookingSummaryView.setBookingViewModel(null);
        }

        super.onDestroy();

        // Each object this activity created is passed to lifecycleBinder.watch after
        // super.onDestroy. Objects never built, for example the map view model without Play
        // Services, are skipped.
        if (bookingViewModel != null) {
            lifecycleBinder.watch(bookingViewModel);
        }
        if (bookingState != null) {
            lifecycleBinder.watch(bookingState);
        }
        if (bookingPresenter != null) {
            lifecycleBinder.watch(bookingPresenter);
        }
        if (mapViewModel != null) {
            lifecycleBinder.watch(mapViewModel);
        }
    }

    //region Drawer

    @Override public void onAddressSaved() {
        // A save that completes after destruction does not show the overlay.
        if (!isDestroyed()) {
            lifecycleHelper.showOverlay();
        }
    }

    private void setupDrawer() {
        // Starts with the menu icon. updateDrawerButton switches it as the booking target changes,
        // and only drawer opening is passed to the view model.
        drawerFab.setOnClickListener(this::onDrawerButtonClicked);
        drawerFab.setImageResource(R.drawable.ic_menu);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (bookingViewModel != null) {
                    bookingViewModel.onDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    private void onDrawerButtonClicked(View view) {
        if (bookingViewModel == null) {
            return;
        }
        // When the view model has no pickup step to return to, navigateToPickup returns false and
        // the drawer opens instead.
        if (!bookingViewModel.navigateToPickup()) {
            binding.drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first. Otherwise super runs only when the map exists, is
        // visible and the view model did not consume the press; in every other case the press goes
        // no further.
        if ((drawer != null) && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if ((bookingMap != null)
                && (bookingMap.getVisibility() == View.VISIBLE)
                && (bookingViewModel != null)
                && !bookingViewModel.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 97 is handled as an address search result. 1004 builds the map from scratch and connects
        // the API. 102 and 101 are ride options results. Other codes are ignored.
        switch (requestCode) {
            case 97:
                if (resultCode == Activity.RESULT_OK) {
                    handleAddressSearchResult(data);
                }
                break;

            case 1004:
                setupMap(null, bookingViewModel);
                connectGoogleApi();
                break;

            case 102:
                // A cancelled book-now request resets the flow. Any other result for 102 falls
                // through to the 101 handling.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (bookingViewModel != null) {
                        bookingViewModel.navigateToInitialState();
                    }
                    break;
                }
                // Otherwise handled like a ride options result.
            case 101:
                switch (resultCode) {
                    case RESULT_OK:
                        // The booking result from the options screen gives its active flag and
                        // ride id to the view model. Result code 2 schedules a step reset, and
                        // other result codes do nothing.
                        BookedRideStatus bookingResult = RideOptionsActivity.getBookingResult(data);
                        if (bookingViewModel != null) {
                            bookingViewModel.onRideDetailDismissed(
                                    bookingResult.isActive(),
                                    bookingResult.getRideId()
                            );
                        }
                        break;
                    case 2:
                        if (bookingViewModel != null) {
                            bookingViewModel.scheduleStepReset();
                        }
                        break;
                }
                break;
        }
    }

    //endregion

    //region saved address

    @Override public void onPromptResult(
            ChariotLocation location,
            ChariotLocation location2,
            boolean doSaveAsDedicatedLocation,
            boolean doSaveAsRecentLocation) {

        // Forwards the prompt's two locations and both save choices to the view model unchanged.
        bookingViewModel.restoreLocations(
                location, location2, doSaveAsDedicatedLocation, doSaveAsRecentLocation);
    }

    //endregion

    private void handleAddressSearchResult(final Intent data) {
        // The checks run in order: a current-location result, then a saved stop id, then a plain
        // address. The client is connected first on the current-location path so the permission
        // helper does not return early.
        final String id = AddressSearchActivity.Companion.getStopIdFromResult(data);
        if (AddressSearchActivity.Companion.isMyLocationResult(data)) {
            connectGoogleApi();
            requestCurrentLocation();
            bookingViewModel.setFlowOrigin(BookingSource.FROM_ADDRESS_SEARCH);
        } else if (null != id) {
            selectSavedLocation(id);
        } else if (bookingViewModel != null) {
            bookingViewModel.onAddressSelected(AddressSearchActivity.Companion.getLocationFromResult(data));
            if (mapViewModel != null) {
                // A typed address clears any highlighted stop marker.
                mapViewModel.getSelectedStopIdObservable().set(null);
            }
        }
    }

    /**
     * Needs a non-null mapViewModel. A null marker set or an id with no match selects nothing.
     */
    private void selectSavedLocation(String id) {
        final Set<StopMetadata> featureSet = mapViewModel.getStopMarkersObservable().get();
        if (featureSet == null) {
            return;
        }
        StopMetadata metadata = null;
        // The scan does not stop at the first match, so with duplicate ids the last one seen wins.
        for (StopMetadata stopMetadata : featureSet) {
            if (stopMetadata.getId().equals(id)) {
                metadata = stopMetadata;
            }
        }
        if (null == metadata) {
            return;
        }
        // The marker's center and title become the selected address, and the same id is
        // highlighted on the map.
        bookingViewModel.onAddressSelected(new ChariotLocation(
                metadata.getCenter().latitude,
                metadata.getCenter().longitude,
                metadata.getTitle()));
        mapViewModel.getSelectedStopIdObservable().set(id);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission handler gets the first chance at each result and ends processing when it
        // claims the code.
        if (locationPermissionHandler.handlePermissionResult(requestCode)) {
            return;
        }

        switch (requestCode) {
            // Location Updates
            case 99: {
                // 99 is the code used by requestLocationPermissionFromSystem. An empty grant
                // array, as for an interrupted request, starts nothing, and only the first grant
                // is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationUpdates();
                }
                break;
            }

            default:
                Timber.e("Someone requested location updates but did not handle permission result");
        }
    }

    //region Location update processing

    private void onLocationFabClicked(View view) {
        // The input-method event records whether the current-location button filled the pickup or
        // the dropoff.
        final AnalyticsTracker.EventName eventName = bookingViewModel.getBookingState().get() == BookingTarget.PICKUP
                ? AnalyticsTracker.EventName.ENTER_PICKUP
                : AnalyticsTracker.EventName.ENTER_DROPOFF;
        analyticsTracker.track(AnalyticsEvents.inputMethodEvent(eventName, AnalyticsTracker.PropertyValue.MAP_VIEW_CURRENT_LOCATION));
        requestCurrentLocation();
    }

    private void requestCurrentLocation() {
        if (mapViewModel != null) {
            // Clears any selected stop marker and sets the pending-move flag. requestIfMissing is
            // true, so a missing permission leads to a prompt.
            mapViewModel.getSelectedStopIdObservable().set(null);
        }
        if (bookingViewModel != null) {
            bookingViewModel.onUserInteraction(MapEvent.CURRENT_LOCATION_REQUESTED);
        }
        shouldMoveToCurrentLocation = true;
        doIfLocationPermissionGranted(this::moveToCurrentLocation,
                true);
    }

    /**
     * The camera move starts before the null checks. When no last location exists,
     * shouldMoveToCurrentLocation stays set and the next update in processLocationUpdate performs
     * the move.
     */
    private void moveToCurrentLocation(Void v) {
        if (bookingMap != null) {
            bookingMap.beginCameraMove();
        }

        if (bookingViewModel == null) {
            return;
        }

        final Location lastKnownLocation = locationProvider.getLastLocation();
        if (lastKnownLocation == null) {
            Timber.w("Won't move to current location. Failed to obtain last known location");
            return;
        }

        final LatLng location = AndroidExtensionsKt.toLatLng(lastKnownLocation);
        if (shouldMoveToCurrentLocation) {
            bookingViewModel.onMapClicked(location);
            shouldMoveToCurrentLocation = false;
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // requestIfMissing is false here, so this path never prompts for permission.
        runIfLocationPermitted(this::onLocationPermissionGranted);
    }

    // Subscribe to location updates unless they are already being received.
    private void onLocationPermissionGranted(Void v) {
        // The pin is shown and the city state refreshed on every call. A new subscription is made
        // only when the previous one is disposed, so repeated resumes don't double the updates.
        final boolean disposed = locationDisposable.isDisposed();

        if (mapViewModel != null) {
            mapViewModel.getPinVisibleObservable().set(true);
        }

        if (disposed) {
            locationDisposable = locationProvider.locationUpdates(this)
                    .subscribe(
                            this::processLocationUpdate,
                            a_2::W
                    );
        }
        refreshCityState();
    }

    private void runIfLocationPermitted(ValueConsumer<Void> receiverFun) {
        doIfLocationPermissionGranted(receiverFun, false);
    }

    @SuppressLint("MissingPermission")
    private void doIfLocationPermissionGranted(
            ValueConsumer<Void> receiverFun,
            boolean requestIfMissing) {

        // With no client, nothing runs, even when permission is already granted. connectGoogleApi
        // must therefore run first, as onStart does.
        if (null == googleApiClient) {
            Timber.w("BookingActivity#doIfLocationPermissionGranted: googleApiClient == null");
            return;
        }

        if (locationProvider.hasPermission(this)) {
            receiverFun.accept(null);
        } else if (requestIfMissing) {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Check if the user has chosen to deny this permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Android suggests we show the permission rationale.
            final Dialog dialog = bookingViewModel.createGpsDialog(this);
            dialog.show();
        } else {
            // Check if we'd even need to show the rationale
            if (permissionPrefs.getWasLocationPermissionAsked()) {
                AndroidExtensionsKt.showToast(this, getString(R.string.why_does_location_permission_needed), Toast.LENGTH_LONG);
            } else {
                requestLocationPermissionFromSystem();
                permissionPrefs.setWasLocationPermissionAsked(true);
            }
        }
    }

    private void requestLocationPermissionFromSystem() {
        // Requests the permissions the provider lists with code 99, which
        // onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(
                this,
                locationProvider.getPermissions(),
                99
        );
    }

    private void processLocationUpdate(Location updatedLocation) {
        Timber.v("processLocationUpdate. updatedLocation: %s", updatedLocation);

        // Updates arriving before the view model exists, or with a null location, are dropped.
        if (bookingViewModel == null || updatedLocation == null) {
            return;
        }

        final LatLng location = AndroidExtensionsKt.toLatLng(updatedLocation);
        // Every fix moves the map center and the my-location marker. A pending current-location
        // request becomes a map click once and the flag is reset.
        bookingViewModel.setMapCenter(location);
        if (mapViewModel != null) {
            mapViewModel.setMyLocationLatLng(location);
        }

        if (shouldMoveToCurrentLocation && location != null) {
            bookingViewModel.onMapClicked(location);
            shouldMoveToCurrentLocation = false;
        }
    }

    //endregion

    //region Google Api Client

    @Override public void onConnectionFailed(ConnectionResult connectionResult) {

        // Only failures without a resolution are shown. The platform error dialog is preferred,
        // and an alert with the connection error message is the fallback when no dialog is
        // available.
        if (!connectionResult.hasResolution()) {
            final Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this,
                    connectionResult.getErrorCode(), 0);
            if (errorDialog != null) {
                errorDialog.show();
            } else {

                MessageDialogFragment.showAlert(this,
                        ResourceUtils.getString(R.string.gmaps_connection_error),
                        connectionResult.getErrorMessage());
            }
        }
    }

    @Override public void onConnected(Bundle bundle) {
        // No op
    }

    @Override public void onConnectionSuspended(int i) {
        // No op
    }

    private void connectGoogleApi() {
        // An already connected client is reused. In every other case a new client is built and
        // replaces the static field.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            return;
        }

        // Sign-in asks for the email and an ID token, using the string resource as the server
        // client id.
        final GoogleSignInOptions.Builder builder =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestIdToken(getString(R.string.google_sign_in_url));

        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, builder.build())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // connect is asynchronous, and onConnected does nothing, so callers only rely on the
        // client field being non-null.
        googleApiClient.connect();

    }

    private void disconnectGoogleApi() {
        if (googleApiClient != null) {
            // Setting the field to null is what makes the location helpers return early until the
            // next connectGoogleApi.
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    //endregion

    //region Navigator

    @Override public void navigateForResult(
            Class<? extends Activity> target,
            Bundle args,
            int requestCode,
            Navigator.AnimationSettings animationSettings) {

        // Optional extras and an optional transition. The result returns through onActivityResult
        // with the given request code.
        Intent intent = new Intent(this, target);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, requestCode);
        if (animationSettings != null) {
            overridePendingTransition(
                    animationSettings.getEnterAnimation(),
                    animationSettings.getExitAnimation()
            );
        }
    }

    /**
     * Same as navigateForResult but without a result. The transition, if given, is applied right
     * after startActivity.
     */
    @Override public void navigate(
            Class<? extends Activity> target,
            Bundle args,
            Navigator.AnimationSettings animationSettings) {

        Intent intent = new Intent(this, target);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);

        if (animationSettings != null) {
            overridePendingTransition(
                    animationSettings.getEnterAnimation(),
                    animationSettings.getExitAnimation()
            );
        }
    }

    @Override public void close() {
        finish();
    }

    //endregion

    private void showAddressPrompt(ChariotLocation dedicatedPickupLocation,
            ChariotLocation dedicatedDropoffLocation,
            ChariotLocation recentPickupLocation,
            ChariotLocation recentDropoffLocation,
            boolean canDedicatedPickupLocation,
            boolean canDedicatedDropoffLocation) {

        // The fragment is shown under the "AddressPrompt" tag. Its answer returns through
        // onPromptResult, which hands it to restoreLocations.
        AddressPromptFragment.invoke(dedicatedPickupLocation, dedicatedDropoffLocation,
                recentPickupLocation, recentDropoffLocation, canDedicatedPickupLocation,
                canDedicatedDropoffLocation)
                .show(getSupportFragmentManager(), "AddressPrompt");
    }

    @Override
    public Rect getBounds() {
        return new Rect();
    }
}
