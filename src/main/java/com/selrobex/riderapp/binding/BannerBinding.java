/*
 * Abstract binding for a banner layout that holds the title and subtitle text views. It also holds
 * the two variables that BannerBindingImpl stores through the abstract setters and reads again on
 * each rebind.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.util.ConnectivityProvider;

public abstract class BannerBinding extends ViewDataBinding {
  public final TextView titleView;

  public final TextView subtitleView;

  /**
   * Holds the ConnectivityProvider whose connectivity LiveData BannerBindingImpl reads to decide
   * whether the banner is shown.
   */
  protected ConnectivityProvider mLoadingState;

  protected View.OnClickListener mClickListener;

  protected BannerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(ConnectivityProvider viewModel);

  public abstract void setClickListener(View.OnClickListener clickListener);
}
