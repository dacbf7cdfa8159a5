package com.selrobex.riderapp.fragments;

import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;

/**
 * Sets the package-private eventBus field of BaseMvpFragment. The field is the same for any type
 * arguments.
 */
public final class BaseMvpFragmentInjector<T extends NetworkView, P extends NetworkPresenter<T>> {
  /**
   * Sets eventBus field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static <T extends NetworkView, P extends NetworkPresenter<T>> void setEventBus(BaseMvpFragment<T, P> instance,
      com.squareup.leakcanary.RefWatcher value) {
    instance.eventBus = value;
  }
}
