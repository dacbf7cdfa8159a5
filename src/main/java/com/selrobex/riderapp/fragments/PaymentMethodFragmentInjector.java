/*
 * Static setters that assign the repository and model manager to a BasePaymentMethodFragment's
 * package-private fields. The target must be that type, or the cast throws ClassCastException.
 */
package com.selrobex.riderapp.fragments;

import com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository;
import com.selrobex.riderapp.models.ModelManager;

public final class PaymentMethodFragmentInjector {

  // fields injected into com.selrobex.riderapp.fragments.BasePaymentMethodFragment
  public static void injectModelManager(Object target, ModelManager instance) {
    ((BasePaymentMethodFragment)target).modelManager = instance;
  }

  public static void injectPaymentClient(Object target, PaymentMethodRepository instance) {
    ((BasePaymentMethodFragment)target).paymentClient = instance;
  }
}
