/*
 * Lists the members-injection entry points of the app's object graph, plus two provision methods
 * and the builder that creates it. A class reaches the graph through the getAppComponent accessors
 * and passes itself to the inject overload for its own type, which fills its injected fields.
 * Dagger picks these overloads by static type, so a new activity, fragment, view or service that
 * needs injection must get its own inject line here. Passing a subclass to a parent's overload
 * fills only the parent's fields.
 */
package com.selrobex.riderapp.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.selrobex.riderapp.base.ChariotApplication;
import com.selrobex.riderapp.dynamic.splash.SplashActivity;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchActivity;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSaveActivity;
import com.selrobex.riderapp.dynamic.schedules.EnterpriseRoutesActivity;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleActivity;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailActivity;
import com.selrobex.riderapp.dynamic.signup.SignupActivity;
import com.selrobex.riderapp.dynamic.ride_selector.RideSelectorView;
import com.selrobex.riderapp.fragments.PaymentsFragment;
import com.selrobex.riderapp.fragments.ChangePaymentMethodFragment;
import com.selrobex.riderapp.fragments.CheckoutFragment;
import com.selrobex.riderapp.fragments.FreeRidesFragment;
import com.selrobex.riderapp.dynamic.profile.ProfileFragment;
import com.selrobex.riderapp.fragments.faq.FaqFragment;
import com.selrobex.riderapp.fragments.PurchasePassFragment;
import com.selrobex.riderapp.fragments.charter.CharterFragment;
import com.selrobex.riderapp.fragments.ridehistory.RideHistoryFragment;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleFragment;
import com.selrobex.riderapp.dynamic.addresssearch.SaveAddressDialogFragment;
import com.selrobex.riderapp.dynamic.addressprompt.AddressPromptFragment;
import com.selrobex.riderapp.dynamic.login.LoginFragment;
import com.selrobex.riderapp.dynamic.login.LoginSignupFragment;
import com.selrobex.riderapp.dynamic.signup.email.EmailSignupFragment;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationFragment;
import com.selrobex.riderapp.dynamic.signup.name.NameSignupFragment;
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupFragment;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupFragment;
import com.selrobex.riderapp.dynamic.signup.PhoneVerificationFragment;
import com.selrobex.riderapp.dynamic.profile.ProfileActivity;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailFragment;
import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerFragment;
import com.selrobex.riderapp.notifications.ChariotFirebaseMessagingService;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsActivity;
import com.selrobex.riderapp.dynamic.rideoption.list.RideOptionsListFragment;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotPickerFragment;
import com.selrobex.riderapp.dynamic.signup.phone.CountryCodeDialogFragment;
import com.selrobex.riderapp.dynamic.splash.TermsDialogFragment;
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMapFragment;
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMapFragment2;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailChariotMap;

/**
 * The app's object graph: builds the screens' collaborators and injects them. The Application
 * builds it through {@link AppComponentImpl#builder()} and hands it out as the system service
 * "dagger_component".
 */
public interface AppComponent {

    /**
     * The Application injects itself too, so its fields come from the same graph it builds; this
     * can only run after build() has returned the component.
     */
    void inject(ChariotApplication target);

    void inject(SplashActivity target);

    void inject(RideDetailActivity target);

    void inject(BookingActivity target);

    void inject(AddressSearchActivity target);

    void inject(AddressSaveActivity target);

    void inject(EnterpriseRoutesActivity target);

    void inject(RouteScheduleActivity target);

    void inject(ImageDetailActivity target);

    void inject(SignupActivity target);

    /**
     * RideSelectorView is a View, not a screen: it injects itself, and View.getAppComponent finds
     * the component through its context's applicationContext.
     */
    void inject(RideSelectorView target);

    void inject(PaymentsFragment target);

    void inject(ChangePaymentMethodFragment target);

    void inject(CheckoutFragment target);

    void inject(FreeRidesFragment target);

    void inject(ProfileFragment target);

    void inject(FaqFragment target);

    void inject(PurchasePassFragment target);

    void inject(CharterFragment target);

    void inject(RideHistoryFragment target);

    void inject(RouteScheduleFragment target);

    void inject(SaveAddressDialogFragment target);

    void inject(AddressPromptFragment target);

    void inject(LoginFragment target);

    void inject(LoginSignupFragment target);

    void inject(EmailSignupFragment target);

    void inject(EmailVerificationFragment target);

    void inject(NameSignupFragment target);

    void inject(PasswordSignupFragment target);

    void inject(PhoneSignupFragment target);

    void inject(PhoneVerificationFragment target);

    void inject(ProfileActivity target);

    void inject(ImageDetailFragment target);

    void inject(NavDrawerFragment target);

    /**
     * The Firebase messaging service runs without any activity, so it injects itself through its
     * own Context and reaches the same component as the screens.
     */
    void inject(ChariotFirebaseMessagingService target);

    void inject(RideOptionsActivity target);

    void inject(RideOptionsListFragment target);

    void inject(TimeSlotPickerFragment target);

    void inject(CountryCodeDialogFragment target);

    void inject(TermsDialogFragment target);

    /**
     * Both map fragment types have separate overloads because Dagger matches the exact declared
     * type, so neither overload fills the other class's fields.
     */
    void inject(RideOptionsMapFragment target);

    void inject(RideOptionsMapFragment2 target);

    void inject(RideDetailChariotMap target);

    /**
     * Provision method: returns the graph's SharedPreferences to code that holds only the
     * component, such as code without an inject overload, instead of injecting fields.
     */
    SharedPreferences sharedPreferences();

    /**
     * Provision method for LeakCanary's RefWatcher, so code holding the component can ask it to
     * watch objects that should be garbage collected.
     */
    com.squareup.leakcanary.RefWatcher squareupComponent();

    /**
     * Each setter returns the Builder so calls chain, and build() comes last. Set the Application
     * before build(), because module methods such as provideMixpanelApi and
     * provideSharedPreferences take an Application parameter.
     */
    interface Builder {

        Builder setBus(com.squareup.leakcanary.RefWatcher bus);

        Builder setApplication(Application application);

        AppComponent build();
    }
}
