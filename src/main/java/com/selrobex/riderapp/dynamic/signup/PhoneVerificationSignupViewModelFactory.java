/*
 * Supplies PhoneVerificationSignupViewModel instances through the Factory interface. The view
 * model takes no dependencies, so one shared factory serves every caller.
 */
package com.selrobex.riderapp.dynamic.signup;

import dagger.internal.Factory;

public final class PhoneVerificationSignupViewModelFactory implements Factory<PhoneVerificationSignupViewModel> {
  /**
   * Shared factory returned by every create() call; it holds no fields.
   */
  private static final PhoneVerificationSignupViewModelFactory INSTANCE = new PhoneVerificationSignupViewModelFactory();

  /**
   * Each get() goes through createViewModel to provideViewModel and returns a new view model;
   * nothing is cached.
   */
  @Override
  public PhoneVerificationSignupViewModel get() {
    return createViewModel();
  }

  public PhoneVerificationSignupViewModel createViewModel() {
    return provideViewModel();
  }

  public static PhoneVerificationSignupViewModel provideViewModel() {
    return new PhoneVerificationSignupViewModel();
  }

  public static PhoneVerificationSignupViewModelFactory create() {
    return INSTANCE;
  }
}
