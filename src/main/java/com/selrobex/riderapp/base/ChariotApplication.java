/*
 * Sets up the application process. onCreate builds the dependency component, injects the HTTP
 * client and time source, and then starts chat, the Realm store, Twitter, Timber logging, Joda
 * time, push registration, lifecycle callbacks, Firebase and remote config. Last it sets up the
 * API client factory and calls onAfterInit. The constructor stores the instance in a static field,
 * and static helpers such as getPushApi and reinitializeComponent read it. Other code gets the
 * component through getSystemService, and subclasses supply the HTTP client builder through
 * createClientFactory.
 */
package com.selrobex.riderapp.base;

import android.app.Application;
import android.os.StrictMode;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.di.AppComponent;
import com.selrobex.riderapp.di.AppComponentImpl;
import com.selrobex.riderapp.dynamic.session.DateHeaderInterceptor;
import com.selrobex.riderapp.dynamic.util.CrashlyticsTree;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import com.selrobex.riderapp.networking.ChariotAPI;
import com.selrobex.riderapp.networking.api_provider.IApiProvider;
import com.selrobex.riderapp.networking.api_provider.PushApiProvider;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IPushApi;
import com.selrobex.riderapp.notifications.PushTokenRegistrar;
import com.selrobex.riderapp.util.AppConstants;
import com.twitter.sdk.android.core.Twitter;
import com.zopim.android.sdk.api.ZopimChat;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import io.realm.Realm;

/**
 * Base application class. Initializes APIs, libraries and life cycle callbacks.
 */
public abstract class ChariotApplication extends Application {

    /**
     * Static and set in onCreate through setPushApiProvider; getPushApi throws
     * NullPointerException if called before that.
     */
    private static IApiProvider<IPushApi> pushApiProvider;

    /**
     * Set in the constructor, before onCreate runs, so currentInstance already returns this object
     * during startup.
     */
    private static ChariotApplication instance;

    /**
     * Package-private so ApplicationInjector in the same package can assign it; onCreate reads it
     * only after appComponent.inject(this).
     */
    @Inject OkHttpClient client;

    /**
     * Passed to DateHeaderInterceptor by createInterceptor, which therefore must run after
     * injection.
     */
    @Inject TimeSource dynamicHandler;

    private AppComponent appComponent;

    /**
     * Returns the application instance.
     *
     * @return the application instance.
     */
    public static ChariotApplication getInstance(){
        return currentInstance();
    }

    public ChariotApplication(){
        instance = this;
    }

    /**
     * Builds a new component, which getSystemService then returns, but does not inject again, so
     * client and dynamicHandler keep their earlier values.
     */
    public static void reinitializeComponent() {
        ChariotApplication application = currentInstance();
        application.initComponent();
    }

    /**
     * Final, so subclasses hook in through onAfterInit and createClientFactory. The step order
     * matters because injection must come before every step that reads client or dynamicHandler.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // In LeakCanary's heap analyzer process the rest of startup is skipped, so no library
        // below is initialized there.
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        // LAX policies turn off StrictMode detection for both thread and VM checks.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);

        // The component must exist before inject, and inject must come before PushApiProvider and
        // createInterceptor read the injected fields.
        initComponent();
        appComponent.inject(this);

        ZopimChat.init(getString(R.string.zendesk_chat_key));

        Realm.init(this); //Realm initiation
        io.realm.RealmConfiguration.Builder realmConfigBuilder = new io.realm.RealmConfiguration.Builder();
        // When the stored schema no longer matches the models, the local database is deleted
        // instead of migrated, so data kept there is lost on such an upgrade.
        realmConfigBuilder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(realmConfigBuilder.build());

        Twitter.initialize(this); //Initialize Twitter

        io.a.a.a.c_2.a(this, new com.crashlytics.android.a_2());
        timber.log.Timber.plant(new CrashlyticsTree(com.crashlytics.android.a_2.QF().bFG));
        net.danlew.android.joda.JodaTimeAndroid.init(this);

        // Uses the injected client; getPushApi works only after this line.
        setPushApiProvider(new PushApiProvider(client));
        PushTokenRegistrar.InstanceHolder.getInstance().registerPushTokens();

        registerActivityLifecycleCallbacks(new com.appboy.AppboyLifecycleCallbackListener());

        com.google.firebase.FirebaseApp.initializeApp(this);
        initRemoteConfig();

        PushTokenRegistrar.InstanceHolder.getInstance().registerPushTokens();

        // MainApplication's createClientFactory returns builders that include createInterceptor,
        // which needs dynamicHandler already injected.
        ChariotAPI.initialize(createClientFactory());

        // Hook on errors to handle them all properly.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> handleRxError(e));

        onAfterInit();
    }

    /**
     * Errors of type io.reactivex.exceptions.UndeliverableException are only logged. Every other error goes to the current thread's
     * uncaught-exception handler.
     */
    private static void handleRxError(Throwable error) throws Exception {
        // UndeliverableException carries errors that had no subscriber to receive them, so they
        // are only logged as warnings. Other errors go to the thread's handler, which on Android
        // by default ends the process.
        if (error instanceof io.reactivex.exceptions.UndeliverableException) {
            timber.log.Timber.w(error);
        } else {
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
        }
    }

    /**
     * Hook for subclasses, called at the end of {@link #onCreate()}.
     */
    protected void onAfterInit() {}

    /**
     * Each call runs LeakCanary.install and passes the returned RefWatcher to the builder through
     * setBus before building a new component.
     */
    private void initComponent() {
        com.squareup.leakcanary.RefWatcher builder = com.squareup.leakcanary.LeakCanary.install(this);
        appComponent = AppComponentImpl.builder()
                .setApplication(this)
                .setBus(builder)
                .build();
    }

    @Override
    public Object getSystemService(String name) {
        // Code holding this application as a Context can get the component by asking for the
        // service named dagger_component; any other name goes to the platform.
        if ("dagger_component".equals(name)) {
            return appComponent;
        }
        return super.getSystemService(name);
    }

    /**
     * Reads dynamicHandler, so an interceptor built before injection holds a null time source.
     */
    protected Interceptor createInterceptor() {
        return new DateHeaderInterceptor(dynamicHandler);
    }

    /**
     * Creates a client factory for the application. Sub classes must implement this method
     *
     * @return An {@link OkHttpClient} provider
     */
    protected abstract OkHttpClientProvider createClientFactory();

    protected static ChariotApplication currentInstance() {
        return instance;
    }

    public static IPushApi getPushApi() {
        return pushApiProvider.provide();
    }

    protected static void setPushApiProvider(IApiProvider<IPushApi> pushApiProvider) {
        ChariotApplication.pushApiProvider = pushApiProvider;
    }

    /**
     * Configures & fetches Firebase remote configs
     */
    private void initRemoteConfig() {
        // The XML defaults answer lookups until a fetch is activated; both listeners end in
        // activatePerformanceMonitoring.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaults(R.xml.firebase_remote_config_defaults);
        com.google.android.gms.tasks.Task<Void> config = firebaseRemoteConfig.fetch(AppConstants.CACHE_DURATION_SECONDS);
        config.addOnFailureListener((com.google.android.gms.tasks.OnFailureListener) (e -> onRemoteConfigFailed(firebaseRemoteConfig, e)));
        // OnCompleteListener runs after a failure as well as after success, so a failed fetch
        // reaches activatePerformanceMonitoring through both listeners.
        config.addOnCompleteListener((com.google.android.gms.tasks.OnCompleteListener<Void>) task -> onRemoteConfigFetched(firebaseRemoteConfig, task));
    }

    private void onRemoteConfigFailed(com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig, Exception e){
        activatePerformanceMonitoring(firebaseRemoteConfig);
    }

    private void onRemoteConfigFetched(com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig, com.google.android.gms.tasks.Task<Void> task) {
        firebaseRemoteConfig.activateFetched();
        activatePerformanceMonitoring(firebaseRemoteConfig);
    }

    private void activatePerformanceMonitoring(com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig){
        // Reads the activated value or, if none was activated, the XML default, and switches
        // Firebase Performance collection on or off with it.
        boolean performanceMonitoringEnabled = firebaseRemoteConfig.getBoolean("android_performance_monitoring_enabled");
        com.google.firebase.perf.FirebasePerformance.getInstance().setPerformanceCollectionEnabled(performanceMonitoringEnabled);
    }
}
