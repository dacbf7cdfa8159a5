/*
 * Provides TermsViewModel, which takes no dependencies, through one shared factory returned by
 * getInstance(). Only the factory is shared: each get() builds a new TermsViewModel.
 */
package com.selrobex.riderapp.dynamic.splash;

import dagger.internal.Factory;

public final class TermsViewModel_Factory implements Factory<TermsViewModel> {
    private static final TermsViewModel_Factory INSTANCE = new TermsViewModel_Factory();

    @Override
    public TermsViewModel get() {
        return getViewModel();
    }

    public TermsViewModel getViewModel() {
        return provideViewModel();
    }

    public static TermsViewModel provideViewModel() {
        return new TermsViewModel();
    }

    public static TermsViewModel_Factory getInstance() {
        return INSTANCE;
    }
}
