/*
 * Writes the given MultiViewModelFactory straight into CountryCodeDialogFragment's
 * viewModelFactory field, with no null check.
 */
package com.selrobex.riderapp.dynamic.signup.phone;

import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class PhoneSignupMembersInjector {
    public static void injectNavigator(CountryCodeDialogFragment fragment, MultiViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
