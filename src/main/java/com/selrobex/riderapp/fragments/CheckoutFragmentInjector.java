/*
 * Assigns each injected dependency of CheckoutFragment through a static setter, writing the
 * package-private fields directly. This lets code in the same package supply the five dependencies
 * without the fragment's own onCreate injection, for example with replacements.
 */
package com.selrobex.riderapp.fragments;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.rides.RideRepository2;
import com.selrobex.riderapp.models.ModelManager;

public final class CheckoutFragmentInjector
{
    public static void setModelManager(CheckoutFragment target, ModelManager val)
    {
        target.modelManager = val;
    }

    public static void setUserRepository(CheckoutFragment target, UserRepository val)
    {
        target.userRepository = val;
    }

    public static void setPaymentMethodRepository(CheckoutFragment target, PaymentMethodRepository val)
    {
        target.paymentMethodRepository = val;
    }

    public static void setAnalytics(CheckoutFragment target, AnalyticsTracker val)
    {
        target.analytics = val;
    }

    public static void setRideRepository(CheckoutFragment target, RideRepository2 val)
    {
        target.rideRepository = val;
    }
}
