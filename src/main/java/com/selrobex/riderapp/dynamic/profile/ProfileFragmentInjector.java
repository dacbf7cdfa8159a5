/*
 * Seven static setters, each writing one package-visible dependency field of ProfileFragment
 * without checks, so a null value or a repeated call simply replaces the field. ProfileFragment's
 * onCreate asks the app component to inject it, and the fragment reads these fields later:
 * locationRepository and userRepository from onStart, phoneVerifier, locationProvider and
 * geocodingProvider in the phone click handlers, and eventLogger in saveChanges.
 */
package com.selrobex.riderapp.dynamic.profile;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.location.AddressLookup;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.models.ModelManager;

public final class ProfileFragmentInjector
{
    public static void setPhoneVerifier(final ProfileFragment profileFragment, final AuthGateway phoneVerifier)
    {
        profileFragment.phoneVerifier = phoneVerifier;
    }

    /**
     * Must be set before onStart, which fetches and binds the current user through this
     * repository.
     */
    public static void setUserRepository(final ProfileFragment profileFragment, final UserRepository userRepository)
    {
        profileFragment.userRepository = userRepository;
    }

    public static void setModelManager(final ProfileFragment profileFragment, final ModelManager modelManager)
    {
        profileFragment.modelManager = modelManager;
    }

    public static void setLocationProvider(final ProfileFragment profileFragment, final LocationProvider locationProvider)
    {
        profileFragment.locationProvider = locationProvider;
    }

    public static void setLocationRepository(final ProfileFragment profileFragment, final LocationsRepository locationRepository)
    {
        profileFragment.locationRepository = locationRepository;
    }

    public static void setGeocodingProvider(final ProfileFragment profileFragment, final AddressLookup geocodingProvider)
    {
        profileFragment.geocodingProvider = geocodingProvider;
    }

    /**
     * Used only when saveChanges sends a wheelchair change.
     */
    public static void setEventLogger(final ProfileFragment profileFragment, final AnalyticsTracker eventLogger)
    {
        profileFragment.eventLogger = eventLogger;
    }
}
