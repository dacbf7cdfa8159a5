/*
 * Writes the given MultiViewModelFactory straight into TermsDialogFragment's viewModelFactory
 * field, with no null check.
 */
package com.selrobex.riderapp.dynamic.splash;

import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class TermsFragmentMembersInjector {
    public static void injectNavigator(TermsDialogFragment fragment, MultiViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
