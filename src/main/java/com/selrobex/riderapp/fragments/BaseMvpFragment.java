/*
 * Base for MVP fragments: owns a set of Rx subscriptions that is cleared on each stop, and
 * forwards start and stop to an optional presenter. The host activity must implement
 * FragmentLauncher, which it uses to open other fragments and to be told when this one resumes.
 * Connection messages are shown as toasts only while attached, and after destruction the fragment
 * is handed to the RefWatcher fetched in onCreate.
 */
package com.selrobex.riderapp.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.Toast;

import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dynamic.util.FragmentLauncher;
import com.selrobex.riderapp.util.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseMvpFragment<T extends NetworkView, P extends NetworkPresenter<T>> extends Fragment implements NetworkView {

  private CompositeDisposable compositeDisposable;

  protected P presenter;

  com.squareup.leakcanary.RefWatcher eventBus;

  public abstract String getTitle();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Made here, so addDisposables works only after onCreate has run.
    compositeDisposable = new CompositeDisposable();
    eventBus = ComponentAccessorsKt.getAppComponent(getActivity()).squareupComponent();
  }

  /**
   * Opens another fragment through the host activity; if the fragment is detached, getActivity is
   * null and nothing happens.
   */
  public <V extends NetworkView, R extends NetworkPresenter<V>, F extends BaseMvpFragment<V, R>> void startFragment(Class<F> fragmentClass, Bundle args) {
    final FragmentLauncher activity = (FragmentLauncher) getActivity();
    if (activity != null) activity.launchFragment(fragmentClass, args);
  }

  @Override
  public void showConnectedMessage(String message) {
    // A detached fragment has no activity to use as the toast's context, so the message is
    // dropped.
    if (!isAdded()) {
      return;
    }
    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showDisconnectedMessage(String message) {
    if (!isAdded()) {
      return;
    }
    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onResume() {
    super.onResume();
    ((FragmentLauncher) getActivity()).showFragment(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (presenter != null) {
      presenter.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // clear(), unlike dispose(), leaves the container usable, so subscriptions added again in the
    // next onStart still take effect.
    compositeDisposable.clear();
    if (presenter != null) {
      presenter.onStop();
    }
  }

  protected void addDisposables(Disposable... disposables) {
    compositeDisposable.addAll(disposables);
  }

  public final void goBack() {
    final FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      // The keyboard is hidden before the pop, while this fragment's activity is still reachable.
      AppUtils.hideKeyboard(getActivity());
      fragmentManager.popBackStackImmediate();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Passes the destroyed fragment to the RefWatcher from onCreate, which watches whether it is
    // later garbage-collected.
    eventBus.watch(this);
  }
}
