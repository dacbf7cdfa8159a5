/*
 * Concrete payment-method screen. It inflates its layout, reports the screen on every resume, and
 * navigates back once a default method is chosen.
 */
package com.selrobex.riderapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ScreenTracker;

public class ChangePaymentMethodFragment extends BasePaymentMethodFragment {

  @Override public String getTitle() {
    return ResourceUtils.getString(R.string.edit_payment_method);
  }

  @Override void onDefaultCardSet(String cardId) {
    goBack();
  }

  @Override public void onCreate(
      Bundle savedInstanceState) {
    // Injection happens before super.onCreate because the base class builds its setup helper from
    // the injected paymentClient.
    ComponentAccessorsKt.getAppComponent(getActivity())
        .inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_change_payment_method, container, false);
  }

  @Override public void onResume() {
    super.onResume();
    ScreenTracker.trackScreen(getActivity(), "Change Payment Screen");
  }
}
