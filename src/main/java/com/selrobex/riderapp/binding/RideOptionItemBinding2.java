/*
 * Declares the views of one ride option row (action button, icon, title, subtitle and divider) and
 * the item view model they show. A subclass implements setItem to store the model and schedule a
 * rebind, and getItem returns the last stored model, or null before that.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.rideoption.list.items.RideOptionItem;

public abstract class RideOptionItemBinding2 extends ViewDataBinding {
  /**
   * Null until setItem is called; the click handling in the implementation checks for that before
   * using it.
   */
  protected RideOptionItem.RideOptionItemViewModel item;
  public final Button actionButton;
  public final ImageView iconView;
  public final TextView subtitle;
  public final TextView title;
  public final View divider;

  protected RideOptionItemBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount, Button actionButton, ImageView iconView,
                                   TextView subtitle, TextView title, View divider) {
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.subtitle = subtitle;
    this.title = title;
    this.divider = divider;
  }

  public RideOptionItem.RideOptionItemViewModel getItem() {
    return item;
  }

  public abstract void setItem(RideOptionItem.RideOptionItemViewModel item);

}
