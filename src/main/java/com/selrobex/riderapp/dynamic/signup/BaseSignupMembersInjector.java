/*
 * Generic static helper that stores a MultiViewModelFactory in the viewModelFactory field of any
 * SignupBaseFragment, whatever ViewDataBinding type it is bound to.
 */
package com.selrobex.riderapp.dynamic.signup;

import android.databinding.ViewDataBinding;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class BaseSignupMembersInjector<T extends ViewDataBinding> {
  public static <T extends ViewDataBinding> void injectViewModelFactory(
      SignupBaseFragment<T> instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
