/*
 * Builds PhoneSignupViewModel instances from a VerificationRepository provider. get() delegates to
 * getViewModel(), which calls the static provideViewModel. That method fetches a repository from
 * the provider and constructs a new view model on every call, so instances are never reused here.
 * create() is the static way to wrap a provider in a new factory.
 */
package com.selrobex.riderapp.dynamic.signup.phone;

import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhoneSignupViewModel_Factory implements Factory<PhoneSignupViewModel> {
    private final Provider<VerificationRepository> provider;

    @Override
    public PhoneSignupViewModel get() {
        return getViewModel();
    }

    public PhoneSignupViewModel_Factory(Provider<VerificationRepository> provider) {
        this.provider = provider;
    }

    public PhoneSignupViewModel getViewModel() {
        return provideViewModel(provider);
    }

    public static PhoneSignupViewModel provideViewModel(Provider<VerificationRepository> provider) {
        return new PhoneSignupViewModel(provider.get());
    }

    public static PhoneSignupViewModel_Factory create(Provider<VerificationRepository> provider) {
        return new PhoneSignupViewModel_Factory(provider);
    }
}
