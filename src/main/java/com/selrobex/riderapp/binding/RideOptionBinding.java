/*
 * Abstract binding for a ride option error view that exposes a guideline, title, subtitle and
 * icon. It also holds the RideOptionsState that RideOptionBindingImpl reads to fill the texts and
 * to show or hide the layout.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.rideoption.RideOptionsState;

public abstract class RideOptionBinding extends ViewDataBinding {
  public final Guideline guideline;

  public final TextView titleView;

  public final TextView subtitleView;

  public final ImageView iconView;

  /**
   * Read on each rebind; replacing it through setRideOption is what schedules that rebind.
   */
  protected RideOptionsState mRideOption;

  protected RideOptionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, TextView titleView, TextView subtitleView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
  }

  public abstract void setRideOption(RideOptionsState rideOption);
}
