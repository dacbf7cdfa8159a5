package com.selrobex.riderapp.di;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.content.SharedPreferences;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.analytics.AnalyticsService;
import com.selrobex.riderapp.analytics.AppboyTrackerFactory;
import com.selrobex.riderapp.analytics.ServiceFactory;
import com.selrobex.riderapp.analytics.MixpanelTrackerFactory;
import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.base.ChariotApplication;
import com.selrobex.riderapp.base.ApplicationInjector;
import com.selrobex.riderapp.dynamic.addressprompt.AddressPromptFragment;
import com.selrobex.riderapp.dynamic.addressprompt.AddressPromptMembersInjector;
import com.selrobex.riderapp.dynamic.addressprompt.AddressPromptStateBroker;
import com.selrobex.riderapp.dynamic.addressprompt.AddressPromptStateBrokerFactory;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSaveActivity;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchActivity;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchActivityInjector;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchFragmentInjector;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchStateInjector;
import com.selrobex.riderapp.dynamic.addresssearch.SaveAddressDialogFragment;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.booking.BookingActivityInjector;
import com.selrobex.riderapp.dynamic.booking.BookingFlowController;
import com.selrobex.riderapp.dynamic.booking.SaveAddressFlow;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailActivity;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailActivityMembersInjector;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailFragment;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailFragmentMembersInjector;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel_Factory;
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver;
import com.selrobex.riderapp.dynamic.login.LoginFragment;
import com.selrobex.riderapp.dynamic.login.LoginFragmentMembersInjector;
import com.selrobex.riderapp.dynamic.login.LoginSignupFragment;
import com.selrobex.riderapp.dynamic.login.LoginSignupFragmentMembersInjector;
import com.selrobex.riderapp.dynamic.login.LoginViewModel;
import com.selrobex.riderapp.dynamic.login.LoginViewModel_Factory;
import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerFragment;
import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerFragmentMembersInjector;
import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel;
import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel_Factory;
import com.selrobex.riderapp.dynamic.profile.ProfileActivity;
import com.selrobex.riderapp.dynamic.profile.ProfileActivityUserRepositoryInjector;
import com.selrobex.riderapp.dynamic.profile.ProfileFragment;
import com.selrobex.riderapp.dynamic.profile.ProfileFragmentInjector;
import com.selrobex.riderapp.dynamic.repository.RealmProvider;
import com.selrobex.riderapp.dynamic.repository.SingletonStoreFactory;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.commute.LocationManagerFactory;
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionProvider;
import com.selrobex.riderapp.dynamic.cards.PaymentSettingsFactory;
import com.selrobex.riderapp.dynamic.cards.PaymentClientFactory;
import com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.dynamic.repository.preferences.CityRepository;
import com.selrobex.riderapp.dynamic.repository.preferences.PreferencesStoreFactory;
import com.selrobex.riderapp.dynamic.rides.DynamicRepositoryFactory;
import com.selrobex.riderapp.dynamic.rides.RideRepository;
import com.selrobex.riderapp.dynamic.rides.RideRepository2;
import com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository;
import com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository;
import com.selrobex.riderapp.dynamic.ride_detail.ExplainBoardingPassFlow;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailMembersInjector;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailChariotMap;
import com.selrobex.riderapp.dynamic.ride_selector.RideSelectorView;
import com.selrobex.riderapp.dynamic.ride_selector.RideSelectorViewInjector;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsActivity;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsActivityInjector;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsRepository;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsRepositoryFactory;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModelFactory;
import com.selrobex.riderapp.dynamic.rideoption.list.RideOptionsListFragment;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotAdapterInjector;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotPickerFragment;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotPickerViewModel;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotPickerViewModelFactory;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotViewInjector;
import com.selrobex.riderapp.dynamic.rideoption.map.MapFragmentMembersInjector;
import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory;
import com.selrobex.riderapp.dynamic.rideoption.map.MapServiceFactory;
import com.selrobex.riderapp.dynamic.rideoption.map.MapViewInjector;
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMapFragment;
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMapFragment2;
import com.selrobex.riderapp.dynamic.schedules.EnterpriseRoutesActivity;
import com.selrobex.riderapp.dynamic.schedules.EnterpriseRoutesMembersInjector;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteInfoFieldInjector;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleActivity;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleMembersInjector;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleFragment;
import com.selrobex.riderapp.dynamic.session.DynamicSessionFactory;
import com.selrobex.riderapp.dynamic.signup.BaseSignupMembersInjector;
import com.selrobex.riderapp.dynamic.signup.PhoneVerificationFragment;
import com.selrobex.riderapp.dynamic.signup.SignupStepMembersInjector;
import com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModelFactory;
import com.selrobex.riderapp.dynamic.signup.SignupActivity;
import com.selrobex.riderapp.dynamic.signup.SignupActivityMembersInjector;
import com.selrobex.riderapp.dynamic.signup.SignupViewModel;
import com.selrobex.riderapp.dynamic.signup.SignupViewModelFactory;
import com.selrobex.riderapp.dynamic.signup.email.EmailSignupFragment;
import com.selrobex.riderapp.dynamic.signup.email.EmailSignupMembersInjector;
import com.selrobex.riderapp.dynamic.signup.email.EmailSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.email.EmailSignupViewModelFactory;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationFragment;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationMembersInjector;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationViewModel;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationViewModelFactory;
import com.selrobex.riderapp.dynamic.signup.name.NameSignupFragment;
import com.selrobex.riderapp.dynamic.signup.name.NameSignupMembersInjector;
import com.selrobex.riderapp.dynamic.signup.name.NameSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.name.NameSignupViewModel_Factory;
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupFragment;
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupMembersInjector;
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupViewModel_Factory;
import com.selrobex.riderapp.dynamic.signup.phone.CountryCodeDialogFragment;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupFragment;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupMembersInjector;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupStepMembersInjector;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupViewModel_Factory;
import com.selrobex.riderapp.dynamic.splash.SplashActivity;
import com.selrobex.riderapp.dynamic.splash.SplashActivityMembersInjector;
import com.selrobex.riderapp.dynamic.splash.SplashViewModel;
import com.selrobex.riderapp.dynamic.splash.SplashViewModel_Factory;
import com.selrobex.riderapp.dynamic.splash.TermsDialogFragment;
import com.selrobex.riderapp.dynamic.splash.TermsFragmentMembersInjector;
import com.selrobex.riderapp.dynamic.splash.TermsViewModel;
import com.selrobex.riderapp.dynamic.splash.TermsViewModel_Factory;
import com.selrobex.riderapp.dynamic.util.ErrorReporter_Factory;
import com.selrobex.riderapp.dynamic.util.TimeFormatter2;
import com.selrobex.riderapp.dynamic.util.TimeFormatter;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import com.selrobex.riderapp.dynamic.chat.VisitorInfoSink;
import com.selrobex.riderapp.fragments.BaseMvpFragmentInjector;
import com.selrobex.riderapp.fragments.ChangePaymentMethodFragment;
import com.selrobex.riderapp.fragments.CheckoutFragment;
import com.selrobex.riderapp.fragments.CheckoutFragmentInjector;
import com.selrobex.riderapp.fragments.FreeRidesFragment;
import com.selrobex.riderapp.fragments.FreeRidesFragmentInjector;
import com.selrobex.riderapp.fragments.PaymentMethodFragmentInjector;
import com.selrobex.riderapp.fragments.PaymentsFragment;
import com.selrobex.riderapp.fragments.PaymentsFragmentInjector;
import com.selrobex.riderapp.fragments.PurchasePassFragment;
import com.selrobex.riderapp.fragments.PurchasePassFragmentInjector;
import com.selrobex.riderapp.fragments.charter.CharterFragment;
import com.selrobex.riderapp.fragments.charter.CharterFragmentInjector;
import com.selrobex.riderapp.fragments.faq.FaqFragment;
import com.selrobex.riderapp.fragments.ridehistory.CharterViewInjector;
import com.selrobex.riderapp.fragments.ridehistory.RideHistoryFragment;
import com.selrobex.riderapp.location.AddressLookup;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.location.SingletonFactory;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.models.ModelManager_Factory;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IBraintreePaymentApi;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi;
import com.selrobex.riderapp.notifications.ChariotFirebaseMessagingService;
import com.selrobex.riderapp.notifications.MessagingServiceInjector;
import com.selrobex.riderapp.prefs.PermissionsPrefs;
import com.selrobex.riderapp.prefs.Presenter;
import com.selrobex.riderapp.prefs.ProviderFactory;
import com.selrobex.riderapp.prefs.Repository;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

public final class AppComponentImpl implements AppComponent {

    /**
     * contextProvider wraps builder.application in an InstanceFactory, so every binding built from
     * it sees the same Application.
     */
    private Provider<Application> contextProvider;

    private DynamicSessionFactory sessionHeaderManagerFactory;

    private Provider<okhttp3.OkHttpClient> retrofitProvider;

    private Provider<VisitorInfoSink> tokenProvider;

    private Provider<IProfileApi> profileApiFactory;

    private Provider<RealmProvider> sessionProvider;

    private PlacesClientFactory networkContextFactory;

    private Provider<io.reactivex.Scheduler> schedulerProvider;

    private LocationManagerFactory locationsRepositoryFactory;

    private Provider<UserRepository> sessionManagerProvider;

    private Provider<IChariotApi> chariotApiProvider;

    private Provider<IDynamicApi> dynamicApiProvider;

    private Provider<ChariotApiRepository> analyticsProvider;

    private Provider<io.realm.Realm> realmProvider;

    private Provider<RideRepository2> rideRepositoryProvider;

    private Provider<RideRepository> rideManagerProvider;

    private Provider<ProviderStateObserver> locationProvider;

    private Provider<IAuthApi> authApiProvider;

    private Provider<AuthGateway> loginRepositoryProvider;

    private Provider<VerificationRepository> signupRepositoryProvider;

    private Provider<LocationsRepository> addressRepositoryProvider;

    private Provider<PaymentMethodRepository> paymentManagerProvider;

    private Provider<FeatureCollectionProvider> bookingRepositoryProvider;

    private Provider<CityServiceHoursRepository> routeRepositoryProvider;

    private Provider<CityRepository> cityRepositoryProvider;

    private Provider<CityManager> cityManagerProvider;

    private SharedPrefsFactory userPrefsSourceFactory;

    private Provider<Repository> userPrefsRepositoryProvider;

    private Provider<Repository> profileApiProvider;

    private Provider<Presenter> provideSaveAddressHelperProvider;

    private Provider<LocationProvider> provideGeocodingProvider;

    private Provider<TimeSource> connectivityProvider;

    private Provider<io.reactivex.Scheduler> ioSchedulerProvider;

    private Provider<TimeFormatter2> networkHelperProvider;

    private Provider<ModelManager> modelManagerProvider;

    private Provider<IBraintreePaymentApi> paymentApiProvider;

    private PaymentClientFactory paymentClientFactory;

    private PaymentSettingsFactory paymentCacheFactory;

    private Provider<ServiceRouteRepository> scheduleApiProvider;

    private Provider<com.mixpanel.android.mpmetrics.MixpanelAPI> mixpanelProvider;

    private MixpanelTrackerFactory mixpanelTrackerFactory;

    private Provider<AnalyticsService> cryptoProvider;

    private AppboyFactory appboyFactory;

    private AppboyTrackerFactory keyStoreManager;

    private Provider<AnalyticsService> keyProvider;

    private ServiceFactory compositeTrackerFactory;

    /**
     * The single scoped AnalyticsTracker from the chain in initialize, despite its name. Most
     * screens receive it.
     */
    private Provider<AnalyticsTracker> viewModelProviderFactory;

    private AppModule appModule;

    private NetworkModule dataModule;

    private MapServiceFactory rideMapHelper;

    private Application application;

    private com.squareup.leakcanary.RefWatcher bus;

    private AppPrefsFactory profileModule;

    private RideOptionsRepositoryFactory rideOptionsHelper;

    private RideOptionsViewModelFactory rideOptionsViewModel;

    private ImageDetailViewModel_Factory imageDetailViewModel;

    private ErrorReporter_Factory timeSlotHelper;

    private LoginViewModel_Factory loginViewModel2;

    private DriverRepositoryProviderFactory modelHelper;

    private SignupViewModelFactory signupViewModel2;

    private EmailSignupViewModelFactory emailSignupViewModel2;

    private NameSignupViewModel_Factory nameSignupViewModel2;

    private PhoneSignupViewModel_Factory phoneSignupViewModel2;

    private PasswordSignupViewModel_Factory passwordSignupViewModel2;

    private EmailVerificationViewModelFactory emailVerificationViewModel2;

    private SplashViewModel_Factory splashViewModel2;

    private AddressPromptStateBrokerFactory addressPromptStateBroker;

    private NavDrawerViewModel_Factory navDrawerViewModel2;

    /**
     * Each new* helper returns a fresh object on every call, and nothing here caches them. Where a
     * helper reads a provider's get(), the wrapper is new but the argument is the shared scoped
     * instance.
     */
    private ExplainBoardingPassFlow newRideDetailHelper() {
        return new ExplainBoardingPassFlow(provideSaveAddressHelperProvider.get());
    }

    private MapIntentFactory newRideMapHelper() {
        return new MapIntentFactory(application);
    }

    private PermissionsPrefs newBookingHelper() {
        return new PermissionsPrefs(profileApiProvider.get());
    }

    private AddressLookup newLocationHelper() {
        return new AddressLookup(application);
    }

    private BookingFlowController newBookingManager() {
        return new BookingFlowController(
                provideGeocodingProvider.get(), cityManagerProvider.get(), schedulerProvider.get());
    }

    /**
     * Takes the same two inputs as the rideOptionsHelper factory in initialize, but builds the
     * repository directly, once per call.
     */
    private RideOptionsRepository newRideOptionsHelper() {
        return new RideOptionsRepository(dynamicApiProvider.get(), connectivityProvider.get());
    }

    private TimeFormatter newTimeSlotHelper() {
        // Goes through TimeFormatter_Factory with the stored appModule and application, so it
        // relies on initialize having copied both fields.
        return UtilFactory.provideUtil(appModule, application);
    }

    /**
     * Builds a new MultiViewModelFactory and a new map on every call, so each injected screen gets
     * its own factory object. The providers inside are the same component fields every time.
     */
    private MultiViewModelFactory viewModelFactory() {
        return new MultiViewModelFactory(viewModelMap());
    }

    /**
     * One entry per ViewModel class, keyed by the class object that MultiViewModelFactory is
     * handed. The 15 passed to newMapBuilder is a capacity hint matching the number of put calls,
     * so keep it in step when adding or removing entries. Each (Provider) cast is unchecked: a
     * factory for a ViewModel subtype is not a Provider<ViewModel> under Java's invariant
     * generics, and erasure makes the cast free at runtime.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(15)
                .put(TimeSlotPickerViewModel.class, (Provider) TimeSlotPickerViewModelFactory.getFactory())
                .put(RideOptionsViewModel.class, (Provider) rideOptionsViewModel)
                .put(ImageDetailViewModel.class, (Provider) imageDetailViewModel)
                .put(LoginViewModel.class, (Provider) loginViewModel2)
                .put(SignupViewModel.class, (Provider) signupViewModel2)
                .put(EmailSignupViewModel.class, (Provider) emailSignupViewModel2)
                .put(NameSignupViewModel.class, (Provider) nameSignupViewModel2)
                .put(PhoneSignupViewModel.class, (Provider) phoneSignupViewModel2)
                .put(
                        PhoneVerificationSignupViewModel.class,
                        (Provider) PhoneVerificationSignupViewModelFactory.create())
                .put(PasswordSignupViewModel.class, (Provider) passwordSignupViewModel2)
                .put(EmailVerificationViewModel.class, (Provider) emailVerificationViewModel2)
                .put(SplashViewModel.class, (Provider) splashViewModel2)
                .put(TermsViewModel.class, (Provider) TermsViewModel_Factory.getInstance())
                .put(AddressPromptStateBroker.class, (Provider) addressPromptStateBroker)
                .put(NavDrawerViewModel.class, (Provider) navDrawerViewModel2)
                .build();
    }

    /**
     * Private, so every instance comes from Builder.build(), which guarantees bus, application and
     * all three modules are set.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Wires every binding once, at construction. A statement may only read fields assigned above
     * it, because each factory keeps the Provider reference it is handed at this moment. Moving a
     * line below its first use passes null into a factory, and the failure surfaces only on the
     * first get(), not here.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // This must come first: sessionHeaderManagerFactory reads it two lines down, and
        // retrofitProvider reads that factory. So every API provider built from retrofitProvider
        // depends on this line's position.
        this.connectivityProvider = DoubleCheck.provider(TimeSourceFactory.create(builder.appModule));
        this.contextProvider = InstanceFactory.create(builder.application);
        this.sessionHeaderManagerFactory = DynamicSessionFactory.createFactory(this.connectivityProvider);
        // Scoped with DoubleCheck, so the profile, chariot, dynamic, auth and payment API
        // providers below all share the single okhttp3.OkHttpClient instance it yields.
        this.retrofitProvider = DoubleCheck.provider(HttpClientFactory.newFactory(builder.dataModule, this.contextProvider, this.sessionHeaderManagerFactory));
        // Not wrapped in DoubleCheck, so each get() asks AppPrefsFactory again. The locations,
        // session, city, prefs and payment bindings all read through this field, which must
        // therefore be assigned before any of them.
        this.profileModule = AppPrefsFactory.newFactory(builder.dataModule, this.contextProvider);
        // Analytics chain, in dependency order: mixpanelProvider feeds mixpanelTrackerFactory,
        // which feeds cryptoProvider. appboyFactory feeds keyStoreManager, which feeds
        // keyProvider. Both trackers plus the context go into compositeTrackerFactory, and its
        // scoped result is viewModelProviderFactory.
        this.mixpanelProvider = DoubleCheck.provider(MixpanelFactory.newFactory(builder.analyticsModule, this.contextProvider));
        this.mixpanelTrackerFactory = MixpanelTrackerFactory.create(this.mixpanelProvider);
        this.cryptoProvider = DoubleCheck.provider(SessionRiderFactory.newFactory(builder.analyticsModule, this.mixpanelTrackerFactory));
        this.appboyFactory = AppboyFactory.newFactory(builder.analyticsModule, this.contextProvider);
        this.keyStoreManager = AppboyTrackerFactory.create(this.appboyFactory);
        this.keyProvider = DoubleCheck.provider(RiderFactory.newFactory(builder.analyticsModule, this.keyStoreManager));
        this.compositeTrackerFactory = ServiceFactory.create(this.cryptoProvider, this.keyProvider, this.contextProvider);
        // viewModelProviderFactory is the one AnalyticsTracker for the whole component. Most
        // screens and several view-model factories below receive it, so the whole chain above must
        // stay ahead of them.
        this.viewModelProviderFactory = DoubleCheck.provider(RiderStoreFactory.newFactory(builder.analyticsModule, this.compositeTrackerFactory));
        this.tokenProvider = DoubleCheck.provider(VisitorInfoSinkFactory.create(builder.appModule, this.contextProvider));
        this.profileApiFactory = DoubleCheck.provider(ProfileApiProviderFactory.create(builder.appModule, this.retrofitProvider));
        // SingletonStoreFactory.getInstance() is read once, here, and captured for the lifetime of
        // the component.
        this.sessionProvider = DoubleCheck.provider(RideRepositoryProviderFactory.create(builder.appModule, SingletonStoreFactory.getInstance()));
        this.networkContextFactory = PlacesClientFactory.newFactory(builder.dataModule, this.contextProvider);
        // schedulerProvider and ioSchedulerProvider are two separately scoped io.reactivex.Scheduler providers.
        // locationsRepositoryFactory takes them in that order, so swapping the arguments swaps
        // which instance it receives.
        this.schedulerProvider = DoubleCheck.provider(SchedulerProviderFactory.create(builder.appModule));
        this.ioSchedulerProvider = DoubleCheck.provider(IoSchedulerFactory.create(builder.appModule));
        // Unscoped. Only the scoped addressRepositoryProvider on the next line wraps it, so every
        // LocationsRepository consumer shares one instance through that field.
        this.locationsRepositoryFactory = LocationManagerFactory.forProviders(this.profileModule, this.profileApiFactory, this.sessionProvider, this.networkContextFactory, this.schedulerProvider, this.ioSchedulerProvider);
        this.addressRepositoryProvider = DoubleCheck.provider(LocationsRepositoryFactory.create(builder.appModule, this.locationsRepositoryFactory));
        // Needs addressRepositoryProvider, viewModelProviderFactory, tokenProvider and
        // profileApiFactory, so all four must be assigned above. Many later bindings and screens
        // read this provider in turn.
        this.sessionManagerProvider = DoubleCheck.provider(DynamicRepoFactory.newFactory(builder.appModule, this.contextProvider, this.profileModule, this.viewModelProviderFactory, this.tokenProvider, this.profileApiFactory, this.addressRepositoryProvider));
        this.chariotApiProvider = DoubleCheck.provider(ChariotApiFactory.newFactory(builder.appModule, this.retrofitProvider));
        this.dynamicApiProvider = DoubleCheck.provider(DynamicApiFactory.create(builder.appModule, this.retrofitProvider));
        this.analyticsProvider = DoubleCheck.provider(DynamicServiceFactory.newFactory(builder.appModule, this.chariotApiProvider, this.sessionManagerProvider, this.dynamicApiProvider, this.sessionProvider));
        this.realmProvider = DoubleCheck.provider(RealmProviderFactory.create(builder.appModule));
        // Scoped. rideManagerProvider on the next line is built from this same provider.
        // CheckoutFragment reads this field directly, while the other screens read
        // rideManagerProvider.
        this.rideRepositoryProvider = DoubleCheck.provider(DynamicRepositoryFactory.forProviders(this.dynamicApiProvider, this.profileApiFactory, this.realmProvider, this.viewModelProviderFactory));
        this.rideManagerProvider = DoubleCheck.provider(RideDetailRepositoryProviderFactory.create(builder.appModule, this.rideRepositoryProvider));
        this.rideMapHelper = MapServiceFactory.create(this.contextProvider);
        this.locationProvider = DoubleCheck.provider(PaymentProviderFactory.create(builder.appModule, this.contextProvider));
        this.rideOptionsHelper = RideOptionsRepositoryFactory.create(this.dynamicApiProvider, this.connectivityProvider);
        // rideOptionsHelper is passed through a raw (Provider) cast. The cast is unchecked, and
        // erasure makes it free at runtime.
        this.rideOptionsViewModel = RideOptionsViewModelFactory.create(this.rideManagerProvider, this.rideMapHelper, this.locationProvider, this.viewModelProviderFactory, (Provider) this.rideOptionsHelper);
        this.imageDetailViewModel = ImageDetailViewModel_Factory.create(this.viewModelProviderFactory);
        this.authApiProvider = DoubleCheck.provider(AuthApiFactory.newFactory(builder.appModule, this.retrofitProvider));
        this.loginRepositoryProvider = DoubleCheck.provider(AuthRepoFactory.newFactory(builder.appModule, this.authApiProvider, this.sessionManagerProvider));
        // timeSlotHelper is an ErrorReporter_Factory over locationProvider. It feeds only
        // modelHelper, which LoginViewModel_Factory then receives.
        this.timeSlotHelper = ErrorReporter_Factory.create(this.locationProvider);
        this.modelHelper = DriverRepositoryProviderFactory.create(builder.appModule, this.timeSlotHelper);
        this.loginViewModel2 = LoginViewModel_Factory.create(this.loginRepositoryProvider, this.modelHelper, this.viewModelProviderFactory);
        // Reads authApiProvider and sessionManagerProvider, so it must stay below both.
        // phoneSignupViewModel2, signupViewModel2 and emailVerificationViewModel2 below all read
        // it.
        this.signupRepositoryProvider = DoubleCheck.provider(AuthRepositoryProviderFactory.create(builder.appModule, this.authApiProvider, this.sessionManagerProvider, this.profileApiFactory, this.contextProvider, this.connectivityProvider));
        this.signupViewModel2 = SignupViewModelFactory.create(this.locationProvider, this.loginRepositoryProvider, this.signupRepositoryProvider, this.sessionManagerProvider, this.connectivityProvider, this.viewModelProviderFactory);
        this.emailSignupViewModel2 = EmailSignupViewModelFactory.create(this.viewModelProviderFactory);
        this.nameSignupViewModel2 = NameSignupViewModel_Factory.create(this.viewModelProviderFactory);
        this.phoneSignupViewModel2 = PhoneSignupViewModel_Factory.create(this.signupRepositoryProvider);
        this.passwordSignupViewModel2 = PasswordSignupViewModel_Factory.create(this.viewModelProviderFactory);
        this.emailVerificationViewModel2 = EmailVerificationViewModelFactory.create(this.signupRepositoryProvider, this.connectivityProvider, this.viewModelProviderFactory);
        this.splashViewModel2 = SplashViewModel_Factory.create(this.sessionManagerProvider);
        this.addressPromptStateBroker = AddressPromptStateBrokerFactory.create(this.addressRepositoryProvider, this.sessionManagerProvider);
        this.cityRepositoryProvider = DoubleCheck.provider(CityRepositoryFactory.create(builder.appModule, this.chariotApiProvider));
        // Needs cityRepositoryProvider from the line above. navDrawerViewModel2,
        // modelManagerProvider and several screens read the resulting scoped CityManager.
        this.cityManagerProvider = DoubleCheck.provider(PreferencesStoreFactory.createFactory(this.cityRepositoryProvider, this.profileModule));
        this.navDrawerViewModel2 = NavDrawerViewModel_Factory.create(this.viewModelProviderFactory, this.cityManagerProvider, this.connectivityProvider, this.sessionManagerProvider);
        this.userPrefsSourceFactory = SharedPrefsFactory.newFactory(builder.appModule, this.sessionManagerProvider);
        this.userPrefsRepositoryProvider = DoubleCheck.provider(RepositoryFactory.create(builder.appModule, this.userPrefsSourceFactory));
        // Chain: userPrefsSourceFactory feeds the scoped userPrefsRepositoryProvider, which feeds
        // this scoped Presenter. newRideDetailHelper() and BookingActivity both get this single
        // Presenter.
        this.provideSaveAddressHelperProvider = DoubleCheck.provider(ProviderFactory.create(this.userPrefsRepositoryProvider));
        this.provideGeocodingProvider = DoubleCheck.provider(SingletonFactory.getInstance());
        // application, bus, appModule and dataModule are copied late because initialize itself
        // reads builder.* directly. Only code that runs after construction reads these fields: the
        // new* helpers, sharedPreferences(), squareupComponent() and the inject methods.
        this.application = builder.application;
        this.profileApiProvider = DoubleCheck.provider(PrefsRepoFactory.newFactory(builder.appModule, this.profileModule));
        this.networkHelperProvider = DoubleCheck.provider(LocationProviderFactory.create(builder.appModule, this.contextProvider));
        this.modelManagerProvider = DoubleCheck.provider(ModelManager_Factory.create(this.cityManagerProvider));
        this.bookingRepositoryProvider = DoubleCheck.provider(ChariotRepoFactory.newFactory(builder.appModule, this.chariotApiProvider, this.cityRepositoryProvider));
        this.routeRepositoryProvider = DoubleCheck.provider(BookingRemoteProviderFactory.create(builder.appModule, this.chariotApiProvider));
        this.bus = builder.bus;
        this.paymentApiProvider = DoubleCheck.provider(PaymentApiFactory.newFactory(builder.appModule, this.retrofitProvider));
        // paymentClientFactory and paymentCacheFactory are unscoped. Their only reader is the
        // scoped paymentManagerProvider, which receives them as factories, not instances.
        this.paymentClientFactory = PaymentClientFactory.forProviders(this.contextProvider, this.paymentApiProvider);
        this.paymentCacheFactory = PaymentSettingsFactory.forProvider(this.contextProvider);
        this.paymentManagerProvider = DoubleCheck.provider(AuthPreferencesProviderFactory.create(builder.appModule, this.profileModule, this.paymentClientFactory, this.paymentCacheFactory));
        this.scheduleApiProvider = DoubleCheck.provider(ChariotRemoteProviderFactory.create(builder.appModule, this.chariotApiProvider));
        // appModule is read later by newTimeSlotHelper(); dataModule is read by
        // sharedPreferences().
        this.appModule = builder.appModule;
        this.dataModule = builder.dataModule;
    }

    /**
     * Each inject overload is chosen by the argument's static type at the call site. An object
     * passed as a supertype gets only that supertype's members. Every overload delegates to a
     * private inject* method; the returned instance goes unused.
     */
    @Override
    public void inject(ChariotApplication app) {
        injectBaseApplication(app);
    }

    @Override
    public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public void inject(RideDetailActivity activity) {
        injectRideDetailActivity(activity);
    }

    @Override
    public void inject(BookingActivity activity) {
        injectBookingActivity(activity);
    }

    @Override
    public void inject(AddressSearchActivity activity) {
        injectAddressSearchActivity(activity);
    }

    @Override
    public void inject(AddressSaveActivity activity) {
        injectAddressSaveActivity(activity);
    }

    @Override
    public void inject(EnterpriseRoutesActivity activity) {
        injectEnterpriseRoutesActivity(activity);
    }

    @Override
    public void inject(RouteScheduleActivity activity) {
        injectRouteScheduleActivity(activity);
    }

    @Override
    public void inject(ImageDetailActivity activity) {
        injectImageDetailActivity(activity);
    }

    @Override
    public void inject(SignupActivity activity) {
        injectSignupActivity(activity);
    }

    @Override
    public void inject(RideSelectorView activity) {
        injectRideSelectorView(activity);
    }

    @Override
    public void inject(PaymentsFragment fragment) {
        injectPaymentsFragment(fragment);
    }

    @Override
    public void inject(ChangePaymentMethodFragment fragment) {
        injectChangePaymentMethodFragment(fragment);
    }

    @Override
    public void inject(CheckoutFragment fragment) {
        injectCheckoutFragment(fragment);
    }

    @Override
    public void inject(FreeRidesFragment fragment) {
        injectFreeRidesFragment(fragment);
    }

    @Override
    public void inject(ProfileFragment fragment) {
        injectProfileFragment(fragment);
    }

    @Override
    public void inject(FaqFragment fragment) {
        injectFaqFragment(fragment);
    }

    @Override
    public void inject(PurchasePassFragment fragment) {
        injectPurchasePassFragment(fragment);
    }

    @Override
    public void inject(CharterFragment fragment) {
        injectCharterFragment(fragment);
    }

    @Override
    public void inject(RideHistoryFragment fragment) {
        injectRideHistoryFragment(fragment);
    }

    @Override
    public void inject(RouteScheduleFragment fragment) {
        injectRouteScheduleFragment(fragment);
    }

    @Override
    public void inject(SaveAddressDialogFragment fragment) {
        injectSaveAddressDialogFragment(fragment);
    }

    @Override
    public void inject(AddressPromptFragment fragment) {
        injectAddressPromptFragment(fragment);
    }

    @Override
    public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
    }

    @Override
    public void inject(LoginSignupFragment fragment) {
        injectLoginSignupFragment(fragment);
    }

    @Override
    public void inject(EmailSignupFragment fragment) {
        injectEmailSignupFragment(fragment);
    }

    @Override
    public void inject(EmailVerificationFragment fragment) {
        injectEmailVerificationFragment(fragment);
    }

    @Override
    public void inject(NameSignupFragment fragment) {
        injectNameSignupFragment(fragment);
    }

    @Override
    public void inject(PasswordSignupFragment fragment) {
        injectPasswordSignupFragment(fragment);
    }

    @Override
    public void inject(PhoneSignupFragment fragment) {
        injectPhoneSignupFragment(fragment);
    }

    @Override
    public void inject(PhoneVerificationFragment fragment) {
        injectPhoneVerificationFragment(fragment);
    }

    @Override
    public void inject(ProfileActivity activity) {
        injectProfileActivity(activity);
    }

    @Override
    public void inject(ImageDetailFragment fragment) {
        injectImageDetailFragment(fragment);
    }

    @Override
    public void inject(NavDrawerFragment fragment) {
        injectNavDrawerFragment(fragment);
    }

    @Override
    public void inject(ChariotFirebaseMessagingService service) {
        injectMessagingService(service);
    }

    @Override
    public void inject(RideOptionsActivity activity) {
        injectRideOptionsActivity(activity);
    }

    @Override
    public void inject(RideOptionsListFragment fragment) {
        injectRideOptionsListFragment(fragment);
    }

    @Override
    public void inject(TimeSlotPickerFragment fragment) {
        injectTimeSlotPickerFragment(fragment);
    }

    @Override
    public void inject(CountryCodeDialogFragment fragment) {
        injectCountryCodeDialogFragment(fragment);
    }

    @Override
    public void inject(TermsDialogFragment fragment) {
        injectTermsDialogFragment(fragment);
    }

    @Override
    public void inject(RideOptionsMapFragment fragment) {
        injectRideOptionsMapFragment(fragment);
    }

    @Override
    public void inject(RideOptionsMapFragment2 fragment) {
        injectRideOptionsMapFragment2(fragment);
    }

    /**
     * Not cached. Each call goes back to AppPrefsFactory.provideAppPrefs with the stored
     * dataModule and application, so BookingActivity and PaymentsFragment trigger one call per
     * injection.
     */
    @Override
    public SharedPreferences sharedPreferences() {
        return AppPrefsFactory.provideAppPrefs(dataModule, application);
    }

    /**
     * Returns the same bus given to the builder, which is also the instance BookingActivity, the
     * BaseMvp fragments and RouteScheduleFragment receive.
     */
    @Override
    public com.squareup.leakcanary.RefWatcher squareupComponent() {
        return bus;
    }

    /**
     * Sets the two members in order from scoped providers, so every call sees the same
     * connectivity and okhttp3.OkHttpClient instances.
     */
    private ChariotApplication injectBaseApplication(
            ChariotApplication instance) {
        ApplicationInjector.injectDynamicHandler(
                instance, connectivityProvider.get());
        ApplicationInjector.injectHttpClient(instance, retrofitProvider.get());
        return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivityMembersInjector.injectUserRepository(instance, sessionManagerProvider.get());
        SplashActivityMembersInjector.injectChariotApiRepository(instance, analyticsProvider.get());
        SplashActivityMembersInjector.injectAnalytics(instance, viewModelProviderFactory.get());
        // A fresh MultiViewModelFactory per injection; see viewModelFactory().
        SplashActivityMembersInjector.injectNavigator(instance, viewModelFactory());
        return instance;
    }

    private RideDetailActivity injectRideDetailActivity(
            RideDetailActivity instance) {
        // The RideDetailActivity gets a new ExplainBoardingPassFlow and MapIntentFactory per
        // injection. Its other members are shared scoped instances.
        RideDetailMembersInjector.injectRidesRepository(instance, rideManagerProvider.get());
        RideDetailMembersInjector.injectUserRepository(instance, sessionManagerProvider.get());
        RideDetailMembersInjector.injectTracker(
                instance, viewModelProviderFactory.get());
        RideDetailMembersInjector.injectExplainBoardingPassFlow(
                instance, newRideDetailHelper());
        RideDetailMembersInjector.injectLocationProvider(
                instance, provideGeocodingProvider.get());
        RideDetailMembersInjector.injectGoogleMapsIntentsManager(instance, newRideMapHelper());
        RideDetailMembersInjector.injectSystemBroadcastMonitor(
                instance, locationProvider.get());
        return instance;
    }

    /**
     * Per injection this builds new PermissionsPrefs, AddressLookup, BookingFlowController,
     * SaveAddressFlow and RideOptionsRepository objects, plus a fresh sharedPreferences() call.
     * All other members are the component's shared scoped instances or the single bus.
     */
    private BookingActivity injectBookingActivity(BookingActivity instance) {
        BookingActivityInjector.injectPermissionPrefs(instance, newBookingHelper());
        BookingActivityInjector.injectConnectivityMonitor(instance, locationProvider.get());
        BookingActivityInjector.injectPreferences(instance, sharedPreferences());
        BookingActivityInjector.injectUserRepository(instance, sessionManagerProvider.get());
        BookingActivityInjector.injectPreferenceStore(instance, provideSaveAddressHelperProvider.get());
        BookingActivityInjector.injectEnterpriseManager(instance, analyticsProvider.get());
        BookingActivityInjector.injectRideSelection(instance, rideManagerProvider.get());
        BookingActivityInjector.injectNavigationHelper(instance, connectivityProvider.get());
        BookingActivityInjector.injectBookingRepository(instance, addressRepositoryProvider.get());
        BookingActivityInjector.injectBookingHelper(instance, newTimeSlotHelper());
        BookingActivityInjector.injectModelManager(instance, modelManagerProvider.get());
        BookingActivityInjector.injectCityManager(instance, cityManagerProvider.get());
        BookingActivityInjector.injectTripController(instance, bookingRepositoryProvider.get());
        BookingActivityInjector.injectBookingPreferences(instance, routeRepositoryProvider.get());
        // provideGeocodingProvider and newLocationHelper() feed two different members here. The
        // first is a shared LocationProvider; the second is a new AddressLookup.
        BookingActivityInjector.injectLocationProvider(
                instance, provideGeocodingProvider.get());
        BookingActivityInjector.injectGeocodingProvider(instance, newLocationHelper());
        BookingActivityInjector.injectAnalyticsTracker(
                instance, viewModelProviderFactory.get());
        BookingActivityInjector.injectLocationPermissionHandler(instance, newBookingManager());
        BookingActivityInjector.injectLifecycleHelper(instance, new SaveAddressFlow());
        BookingActivityInjector.injectLifecycleBinder(instance, bus);
        BookingActivityInjector.injectRideOptionsHelper(instance, newRideOptionsHelper());
        return instance;
    }

    /**
     * The two AddressSearchFragmentInjector members come first and match exactly what
     * AddressSaveActivity receives. The activity-specific members follow.
     */
    private AddressSearchActivity injectAddressSearchActivity(
            AddressSearchActivity instance) {
        AddressSearchFragmentInjector.injectState(
                instance, addressRepositoryProvider.get());
        AddressSearchFragmentInjector.injectAnalytics(
                instance, viewModelProviderFactory.get());
        AddressSearchActivityInjector.injectUserRepository(
                instance, sessionManagerProvider.get());
        // newBookingHelper() builds a new PermissionsPrefs over the shared profileApiProvider
        // instance.
        AddressSearchActivityInjector.injectNavigator(
                instance, newBookingHelper());
        AddressSearchActivityInjector.injectDataSource(instance, analyticsProvider.get());
        AddressSearchActivityInjector.injectUtils(
                instance, connectivityProvider.get());
        AddressSearchActivityInjector.injectLocationProvider(instance, provideGeocodingProvider.get());
        return instance;
    }

    /**
     * Receives only the two members shared with AddressSearchActivity.
     */
    private AddressSaveActivity injectAddressSaveActivity(
            AddressSaveActivity instance) {
        AddressSearchFragmentInjector.injectState(
                instance, addressRepositoryProvider.get());
        AddressSearchFragmentInjector.injectAnalytics(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private EnterpriseRoutesActivity injectEnterpriseRoutesActivity(
            EnterpriseRoutesActivity instance) {
        EnterpriseRoutesMembersInjector.injectSessionStore(
                instance, analyticsProvider.get());
        EnterpriseRoutesMembersInjector.injectUserRepository(
                instance, sessionManagerProvider.get());
        return instance;
    }

    private RouteScheduleActivity injectRouteScheduleActivity(
            RouteScheduleActivity instance) {
        RouteScheduleMembersInjector.injectAppExecutors(
                instance, connectivityProvider.get());
        RouteScheduleMembersInjector.injectCityManager(instance, cityManagerProvider.get());
        RouteScheduleMembersInjector.injectAnalyticsTracker(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private ImageDetailActivity injectImageDetailActivity(
            ImageDetailActivity instance) {
        ImageDetailActivityMembersInjector.injectCoreComponent(instance, viewModelFactory());
        ImageDetailActivityMembersInjector.injectUserRepository(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private SignupActivity injectSignupActivity(SignupActivity instance) {
        SignupActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
    }

    private RideSelectorView injectRideSelectorView(RideSelectorView instance) {
        RideSelectorViewInjector.injectRidesRepository(instance, rideManagerProvider.get());
        return instance;
    }

    /**
     * The event bus is set through BaseMvpFragmentInjector first, as for every BaseMvp fragment
     * here. The PaymentMethodFragmentInjector pair that follows is the same pair
     * ChangePaymentMethodFragment receives.
     */
    private PaymentsFragment injectPaymentsFragment(PaymentsFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        PaymentMethodFragmentInjector.injectModelManager(instance, modelManagerProvider.get());
        PaymentMethodFragmentInjector.injectPaymentClient(instance, paymentManagerProvider.get());
        PaymentsFragmentInjector.setPreferences(instance, sharedPreferences());
        PaymentsFragmentInjector.setLocationProvider(instance, provideGeocodingProvider.get());
        PaymentsFragmentInjector.setUserRepository(instance, sessionManagerProvider.get());
        PaymentsFragmentInjector.setPromoRepository(instance, loginRepositoryProvider.get());
        PaymentsFragmentInjector.setGeocodingProvider(instance, newLocationHelper());
        return instance;
    }

    private ChangePaymentMethodFragment injectChangePaymentMethodFragment(
            ChangePaymentMethodFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        PaymentMethodFragmentInjector.injectModelManager(instance, modelManagerProvider.get());
        PaymentMethodFragmentInjector.injectPaymentClient(instance, paymentManagerProvider.get());
        return instance;
    }

    private CheckoutFragment injectCheckoutFragment(CheckoutFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        CheckoutFragmentInjector.setModelManager(instance, modelManagerProvider.get());
        CheckoutFragmentInjector.setUserRepository(instance, sessionManagerProvider.get());
        CheckoutFragmentInjector.setPaymentMethodRepository(instance, paymentManagerProvider.get());
        CheckoutFragmentInjector.setAnalytics(instance, viewModelProviderFactory.get());
        // Reads rideRepositoryProvider, the concrete RideRepository2, rather than
        // rideManagerProvider, which every other screen uses.
        CheckoutFragmentInjector.setRideRepository(instance, rideRepositoryProvider.get());
        return instance;
    }

    private FreeRidesFragment injectFreeRidesFragment(FreeRidesFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        FreeRidesFragmentInjector.setModelManager(instance, modelManagerProvider.get());
        FreeRidesFragmentInjector.setUserRepository(instance, sessionManagerProvider.get());
        return instance;
    }

    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        // Each setter receives exactly the provider written on its line. The setter names do not
        // pick the value.
        ProfileFragmentInjector.setPhoneVerifier(instance, loginRepositoryProvider.get());
        ProfileFragmentInjector.setUserRepository(instance, sessionManagerProvider.get());
        ProfileFragmentInjector.setModelManager(instance, modelManagerProvider.get());
        ProfileFragmentInjector.setLocationProvider(instance, provideGeocodingProvider.get());
        ProfileFragmentInjector.setLocationRepository(instance, addressRepositoryProvider.get());
        ProfileFragmentInjector.setGeocodingProvider(instance, newLocationHelper());
        ProfileFragmentInjector.setEventLogger(instance, viewModelProviderFactory.get());
        return instance;
    }

    private FaqFragment injectFaqFragment(FaqFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        return instance;
    }

    private PurchasePassFragment injectPurchasePassFragment(PurchasePassFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        PurchasePassFragmentInjector.setPurchaseManager(instance, analyticsProvider.get());
        PurchasePassFragmentInjector.setModelManager(instance, modelManagerProvider.get());
        return instance;
    }

    private CharterFragment injectCharterFragment(CharterFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        CharterFragmentInjector.setModelManager(instance, modelManagerProvider.get());
        return instance;
    }

    private RideHistoryFragment injectRideHistoryFragment(
            RideHistoryFragment instance) {
        BaseMvpFragmentInjector.setEventBus(instance, bus);
        // The bus is set first, then a shared CityManager and the shared RideRepository.
        CharterViewInjector.setCityManager(instance, cityManagerProvider.get());
        CharterViewInjector.setRidesRepository(instance, rideManagerProvider.get());
        return instance;
    }

    private RouteScheduleFragment injectRouteScheduleFragment(
            RouteScheduleFragment instance) {
        // The bus goes into the error-reporter member here. It is the same bus instance the other
        // screens get.
        RouteInfoFieldInjector.injectPreferencesStore(instance, scheduleApiProvider.get());
        RouteInfoFieldInjector.injectErrorReporter(instance, newTimeSlotHelper());
        RouteInfoFieldInjector.injectImageLoader(instance, bus);
        return instance;
    }

    private SaveAddressDialogFragment injectSaveAddressDialogFragment(
            SaveAddressDialogFragment instance) {
        AddressSearchStateInjector.injectState(instance, addressRepositoryProvider.get());
        AddressSearchStateInjector.injectUserRepository(instance, sessionManagerProvider.get());
        return instance;
    }

    private AddressPromptFragment injectAddressPromptFragment(
            AddressPromptFragment instance) {
        // A new MultiViewModelFactory and the shared AnalyticsTracker.
        AddressPromptMembersInjector.injectCore(instance, viewModelFactory());
        AddressPromptMembersInjector.injectAnalytics(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragmentMembersInjector.injectCoreComponent(instance, viewModelFactory());
        LoginFragmentMembersInjector.injectUserRepository(instance, viewModelProviderFactory.get());
        LoginFragmentMembersInjector.injectNetworkStatus(instance, connectivityProvider.get());
        return instance;
    }

    private LoginSignupFragment injectLoginSignupFragment(
            LoginSignupFragment instance) {
        LoginSignupFragmentMembersInjector.injectUserRepository(
                instance, viewModelProviderFactory.get());
        LoginSignupFragmentMembersInjector.injectNetworkStatus(
                instance, connectivityProvider.get());
        return instance;
    }

    private EmailSignupFragment injectEmailSignupFragment(
            EmailSignupFragment instance) {
        // Every signup step fragment sets its view-model factory through
        // BaseSignupMembersInjector first, each with a fresh MultiViewModelFactory. Then
        // it adds the shared AnalyticsTracker through its own injector.
        BaseSignupMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        EmailSignupMembersInjector.injectAnalyticsTracker(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private EmailVerificationFragment injectEmailVerificationFragment(
            EmailVerificationFragment instance) {
        BaseSignupMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        EmailVerificationMembersInjector.injectAnalyticsTracker(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private NameSignupFragment injectNameSignupFragment(
            NameSignupFragment instance) {
        BaseSignupMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        NameSignupMembersInjector.injectSession(instance, viewModelProviderFactory.get());
        return instance;
    }

    private PasswordSignupFragment injectPasswordSignupFragment(
            PasswordSignupFragment instance) {
        BaseSignupMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        PasswordSignupMembersInjector.injectSession(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private PhoneSignupFragment injectPhoneSignupFragment(
            PhoneSignupFragment instance) {
        BaseSignupMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        PhoneSignupStepMembersInjector.injectSession(instance, viewModelProviderFactory.get());
        return instance;
    }

    private PhoneVerificationFragment injectPhoneVerificationFragment(
            PhoneVerificationFragment instance) {
        BaseSignupMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        SignupStepMembersInjector.injectAnalyticsTracker(
                instance, viewModelProviderFactory.get());
        return instance;
    }

    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
        ProfileActivityUserRepositoryInjector.setUserRepository(instance, sessionManagerProvider.get());
        return instance;
    }

    private ImageDetailFragment injectImageDetailFragment(
            ImageDetailFragment instance) {
        ImageDetailFragmentMembersInjector.injectCoreComponent(instance, viewModelFactory());
        return instance;
    }

    private NavDrawerFragment injectNavDrawerFragment(
            NavDrawerFragment instance) {
        // Each call passes exactly the provider written on its line, whatever the injector method
        // is called.
        NavDrawerFragmentMembersInjector.injectUserRepository(
                instance, viewModelProviderFactory.get());
        NavDrawerFragmentMembersInjector.injectCityManager(
                instance, cityManagerProvider.get());
        NavDrawerFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
    }

    private ChariotFirebaseMessagingService injectMessagingService(
            ChariotFirebaseMessagingService instance) {
        MessagingServiceInjector.injectUserRepository(instance, sessionManagerProvider.get());
        return instance;
    }

    private RideOptionsActivity injectRideOptionsActivity(
            RideOptionsActivity instance) {
        RideOptionsActivityInjector.injectViewModelFactory(instance, viewModelFactory());
        RideOptionsActivityInjector.injectTracker(instance, viewModelProviderFactory.get());
        return instance;
    }

    private RideOptionsListFragment injectRideOptionsListFragment(
            RideOptionsListFragment instance) {
        // Shared connectivity, a new TimeFormatter, a new view-model factory and the shared
        // AnalyticsTracker, in that order.
        TimeSlotViewInjector.injectTimeSlotHelper(instance, connectivityProvider.get());
        TimeSlotViewInjector.injectResources(instance, networkHelperProvider.get());
        TimeSlotViewInjector.injectViewModelFactory(instance, viewModelFactory());
        TimeSlotViewInjector.injectTracker(instance, viewModelProviderFactory.get());
        return instance;
    }

    private TimeSlotPickerFragment injectTimeSlotPickerFragment(
            TimeSlotPickerFragment instance) {
        TimeSlotAdapterInjector.injectViewModelFactory(instance, viewModelFactory());
        TimeSlotAdapterInjector.injectTracker(instance, viewModelProviderFactory.get());
        // newTimeSlotHelper() builds a separate TimeFormatter for each fragment injected.
        TimeSlotAdapterInjector.injectResources(instance, networkHelperProvider.get());
        return instance;
    }

    private CountryCodeDialogFragment injectCountryCodeDialogFragment(
            CountryCodeDialogFragment instance) {
        // CountryCodeDialogFragment is set through
        // PhoneSignupMembersInjector.injectNavigator, with a fresh MultiViewModelFactory.
        PhoneSignupMembersInjector.injectNavigator(instance, viewModelFactory());
        return instance;
    }

    private TermsDialogFragment injectTermsDialogFragment(
            TermsDialogFragment instance) {
        TermsFragmentMembersInjector.injectNavigator(instance, viewModelFactory());
        return instance;
    }

    private RideOptionsMapFragment injectRideOptionsMapFragment(
            RideOptionsMapFragment instance) {
        MapViewInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
    }

    private RideOptionsMapFragment2 injectRideOptionsMapFragment2(
            RideOptionsMapFragment2 instance) {
        // Gets its own TimeFormatter and MapIntentFactory plus a fresh view-model factory. Only
        // connectivity is shared.
        MapFragmentMembersInjector.injectTimeFormatter(instance, networkHelperProvider.get());
        MapFragmentMembersInjector.injectClock(instance, connectivityProvider.get());
        MapFragmentMembersInjector.injectMapOptions(instance, newRideMapHelper());
        MapFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
    }

    @Override
    public void inject(RideDetailChariotMap activity) {
    }

    /**
     * bus and application are required. The three modules are optional and are created by build()
     * when unset.
     */
    private static final class Builder implements AppComponent.Builder {

        private com.squareup.leakcanary.RefWatcher bus;

        private Application application;

        private AppModule appModule;

        private NetworkModule dataModule;

        private AnalyticsModule analyticsModule;

        /**
         * Delegates to bus(), so a null argument is rejected the same way.
         */
        @Override
        public AppComponent.Builder setBus(com.squareup.leakcanary.RefWatcher builderBus) {
            return bus(builderBus);
        }

        /**
         * Delegates to application(), so a null argument is rejected the same way.
         */
        @Override
        public AppComponent.Builder setApplication(Application builderApplication) {
            return application(builderApplication);
        }

        /**
         * Missing modules are filled with new default instances first; then the two required
         * inputs are checked. If both are missing, the message names the bus type, because it is
         * checked first.
         */
        @Override
        public AppComponent build() {

            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (dataModule == null) {
                this.dataModule = new NetworkModule();
            }
            if (analyticsModule == null) {
                this.analyticsModule = new AnalyticsModule();
            }
            // Only reachable when the setter was never called, since the setters reject null
            // outright.
            if (bus == null) {
                throw new IllegalStateException(com.squareup.leakcanary.RefWatcher.class.getCanonicalName() + " must be set");
            }
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            // The constructor is private, so this is the only place an AppComponentImpl is
            // created, always after the checks above.
            return new AppComponentImpl(this);
        }

        /**
         * checkNotNull throws NullPointerException on null, so bus is never null once set. A
         * second call overwrites the first.
         */
        public Builder bus(com.squareup.leakcanary.RefWatcher builderBus) {
            this.bus = Preconditions.checkNotNull(builderBus);
            return this;
        }

        /**
         * Same rule as bus(): null is rejected at once, and the last non-null value wins.
         */
        public Builder application(Application builderApplication) {
            this.application = Preconditions.checkNotNull(builderApplication);
            return this;
        }
    }
}
