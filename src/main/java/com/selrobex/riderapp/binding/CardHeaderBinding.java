/*
 * Abstract binding for a card header that exposes its title, subtitle and icon views as public
 * fields. It declares no variables, so callers fill these views directly.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class CardHeaderBinding extends ViewDataBinding {
  public final TextView titleView;

  public final TextView subtitleView;

  public final ImageView iconView;

  protected CardHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView subtitleView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
  }
}
