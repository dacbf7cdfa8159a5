/*
 * Declares the Dagger bindings that turn the Application and the injected OkHttpClient into
 * network API interfaces, repositories, schedulers and helpers for the rest of the app. API
 * interfaces are built from the client and passed into repositories, and some repositories are in
 * turn inputs to others, so one request can pull a chain of providers. No method carries a scope
 * annotation, so Dagger runs a provider again for every injection site instead of reusing an
 * earlier instance. Several methods only rebind an injected implementation to its interface.
 */
package com.selrobex.riderapp.di

import android.app.Application
import android.content.SharedPreferences
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.api.AccountRepositoryImpl
import com.selrobex.riderapp.api.ChariotApiRepository
import com.selrobex.riderapp.dynamic.chat.VisitorInfoSink
import com.selrobex.riderapp.dynamic.chat.ZopimVisitorInfoSink
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver
import com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider
import com.selrobex.riderapp.dynamic.repository.RealmProvider
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway
import com.selrobex.riderapp.dynamic.repository.auth.AuthGatewayImpl
import com.selrobex.riderapp.dynamic.cards.BraintreeCardRepository
import com.selrobex.riderapp.dynamic.cards.CompositePaymentMethodRepository
import com.selrobex.riderapp.dynamic.cards.GooglePayProvider
import com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository
import com.selrobex.riderapp.dynamic.repository.preferences.CityRepository
import com.selrobex.riderapp.dynamic.commute.FavoriteLocationRepository
import com.selrobex.riderapp.dynamic.commute.LocationsRepository
import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionProvider
import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionRepository
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.profile2.UserRepositoryImpl
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.rides.RideRepository2
import com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository
import com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepositoryImpl
import com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository
import com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepositoryImpl
import com.selrobex.riderapp.dynamic.email.verification.AccountVerificationRepository
import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository
import com.selrobex.riderapp.dynamic.util.ConnectivityProvider
import com.selrobex.riderapp.dynamic.util.ContextSystemPreferences
import com.selrobex.riderapp.dynamic.util.TimeFormatter2
import com.selrobex.riderapp.dynamic.util.SystemConnectivityProvider
import com.selrobex.riderapp.dynamic.util.SystemTimeSource
import com.selrobex.riderapp.dynamic.util.TimeFormatter
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.networking.api_provider.AuthApiProvider
import com.selrobex.riderapp.networking.api_provider.BraintreePaymentApiProvider
import com.selrobex.riderapp.networking.api_provider.ChariotApiProvider
import com.selrobex.riderapp.networking.api_provider.DynamicApiProvider
import com.selrobex.riderapp.networking.api_provider.ProfileApiProvider
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IBraintreePaymentApi
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi
import com.selrobex.riderapp.prefs.Repository
import com.selrobex.riderapp.prefs.StorageImpl
import com.selrobex.riderapp.util.AppUtils
import dagger.Module
import dagger.Provides
import javax.inject.Named
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import okhttp3.OkHttpClient

/**
 * The class and every method are open, so a subclass can override any single binding; the
 * unused-warning suppression covers methods that are reached through Dagger rather than by direct
 * calls.
 */
@Module
@Suppress("unused")
open class AppModule {

    /**
     * TimeFormatter resolves to ContextSystemPreferences built on the Application context rather
     * than on any Activity.
     */
    @Provides
    open fun provideResourceProvider(app: Application): TimeFormatter {
        return ContextSystemPreferences(app)
    }

    @Provides
    @Named("io")
    open fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Named("main")
    open fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Each API provider wraps the injected OkHttpClient and builds its interface through
     * provide(); because the method is unscoped, a new provider is made and provide() runs again
     * each time the interface is injected. The other API bindings below follow the same pattern.
     */
    @Provides
    open fun provideDynamicApi(client: OkHttpClient): IDynamicApi {
        return DynamicApiProvider(client).provide()
    }

    @Provides
    open fun provideChariotApi(client: OkHttpClient): IChariotApi {
        return ChariotApiProvider(client).provide()
    }

    @Provides
    open fun provideProfileApi(client: OkHttpClient): IProfileApi {
        return ProfileApiProvider(client).provide()
    }

    @Provides
    open fun provideAuthApi(client: OkHttpClient): IAuthApi {
        return AuthApiProvider(client).provide()
    }

    @Provides
    open fun provideChatProvider(app: Application): VisitorInfoSink {
        return ZopimVisitorInfoSink(app)
    }

    @Provides
    open fun provideBraintreePaymentApi(client: OkHttpClient): IBraintreePaymentApi {
        return BraintreePaymentApiProvider(client).provide()
    }

    /**
     * SharedPreferences are not opened here but taken from the user repository's
     * getUserPreferences(), and this binding then backs StorageImpl and the payment repository.
     */
    @Provides
    open fun provideSharedPreferences(userRepository: UserRepository): SharedPreferences {
        return userRepository.getUserPreferences()
    }

    /**
     * LocationsRepository resolves to FavoriteLocationRepository through
     * provideLocationsRepository.
     */
    @Provides
    open fun provideUserRepository(
        app: Application,
        sharedPreferences: SharedPreferences,
        analytics: AnalyticsTracker,

                chatProvider: VisitorInfoSink,
                profileApi: IProfileApi,
                locationsRepository: LocationsRepository
    ): UserRepository {
        return UserRepositoryImpl(
            app,
            sharedPreferences,
            analytics,
            chatProvider,
            profileApi,
            locationsRepository
        )
    }

    /**
     * The composite takes the Braintree card repository as its card source plus a one-element list
     * of other providers holding only Google Pay, so another wallet would be added to that list.
     */
    @Provides
    open fun providePaymentRepository(
        sharedPreferences: SharedPreferences,
        ccProvider: BraintreeCardRepository,
        googlePayProvider: GooglePayProvider
    ): PaymentMethodRepository {
        return CompositePaymentMethodRepository(
            ccProvider,
            listOf(googlePayProvider),
            sharedPreferences
        )
    }

    /**
     * This is unscoped, so each injection gets whatever AppUtils.getRealm() returns at that
     * moment.
     */
    @Provides
    open fun provideRealm(): Realm = AppUtils.getRealm()

    /**
     * Pass-through binding: a request for LocationsRepository yields the injected
     * FavoriteLocationRepository, so Dagger must be able to build that class itself;
     * RealmProvider, ConnectivityProvider and RideRepository are bound the same way below.
     */
    @Provides
    open fun provideLocationsRepository(locationsRepository: FavoriteLocationRepository): LocationsRepository {
        return locationsRepository
    }

    @Provides
    open fun provideRealmFactory(realmFactory: DefaultRealmProvider): RealmProvider {
        return realmFactory
    }

    /**
     * The chain runs IChariotApi into CityRepository (from provideBikeRepository) into
     * FeatureCollectionRepository; since nothing is scoped, each FeatureCollectionProvider gets a
     * fresh CityRepository.
     */
    @Provides
    open fun provideCityRepository(
        chariotApi: IChariotApi,
        cityRepository: CityRepository
    ): FeatureCollectionProvider =
        FeatureCollectionRepository(
            chariotApi,
            cityRepository
        )

    /**
     * This and the ServiceRouteRepository binding below each wrap only IChariotApi, so they share
     * the HTTP client but no repository instance.
     */
    @Provides
    open fun provideTripRepository(
        chariotApi: IChariotApi
    ): CityServiceHoursRepository =
        CityServiceHoursRepositoryImpl(
            chariotApi
        )

    /**
     * AccountRepositoryImpl combines the chariot and dynamic APIs with the user repository and a
     * RealmProvider, which resolves to DefaultRealmProvider.
     */
    @Provides
    open fun provideAccountRepository(
        chariotApi: IChariotApi,
        userRepository: UserRepository,
        dynamicApi: IDynamicApi,
        realmFactory: RealmProvider
    ): ChariotApiRepository =
        AccountRepositoryImpl(
            chariotApi,
            userRepository,
            dynamicApi,
            realmFactory
        )

    @Provides
    open fun provideVehicleRepository(
        chariotApi: IChariotApi
    ): ServiceRouteRepository =
        ServiceRouteRepositoryImpl(
            chariotApi
        )

    @Provides
    open fun provideBikeRepository(
        chariotApi: IChariotApi
    ): CityRepository =
        CityRepository(
            chariotApi
        )


    /**
     * The clock comes from SystemTimeSource.getInstance() rather than a constructor, and
     * provideSessionRepository hands it to AccountVerificationRepository.
     */
    @Provides
    open fun provideClock(): TimeSource {
        return SystemTimeSource.getInstance()
    }



    @Provides
    open fun provideNetworkMonitor(application: Application): TimeFormatter2 =
        TimeFormatter2(application)

    @Provides
    open fun provideNoNetworkBanner(noNetworkBannerViewModel: SystemConnectivityProvider): ConnectivityProvider {
        return noNetworkBannerViewModel
    }

    @Provides
    open fun provideRidesRepository(ridesRepository: RideRepository2): RideRepository = ridesRepository

    @Provides
    open fun providePreferences(sharedPreferences: SharedPreferences): Repository = StorageImpl(sharedPreferences)

    /**
     * AuthGatewayImpl and AccountVerificationRepository share the auth API and user repository;
     * the verification repository also receives the profile API, Application and TimeSource.
     */
    @Provides
    open fun provideAuthRepository(
        authApi: IAuthApi,
        userRepository: UserRepository
    ): AuthGateway =
        AuthGatewayImpl(
            authApi,
            userRepository
        )

    @Provides
    open fun provideSessionRepository(
        authApi: IAuthApi,
        userRepository: UserRepository,
        profileApi: IProfileApi,
        application: Application,
        clock: TimeSource
    ): VerificationRepository =
        AccountVerificationRepository(
            authApi,
            userRepository,
            profileApi,
            application,
            clock
        )

    @Provides
    open fun provideDataStore(application: Application): ProviderStateObserver =
        ProviderStateObserver(application)

    @Provides
    @Named("storage")
    open fun provideStorage(sharedPreferences: SharedPreferences): Repository =
        StorageImpl(sharedPreferences)
}
