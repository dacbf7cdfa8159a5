/*
 * Static helper that stores a MultiViewModelFactory in the viewModelFactory field of a
 * SignupActivity, replacing any earlier value.
 */
package com.selrobex.riderapp.dynamic.signup;

import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class SignupActivityMembersInjector {
  public static void injectViewModelFactory(SignupActivity instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
