/*
 * Abstract binding for an expander row that exposes its arrow icon and the ExpanderItemViewModel
 * that ExpanderItemBindingImpl observes. getViewModel returns whatever was last stored, or null if
 * nothing was set.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.selrobex.riderapp.dynamic.rideoption.list.items.ExpanderItem.ExpanderItemViewModel;

public abstract class ExpanderItemBinding extends ViewDataBinding {
  public final ImageView expanderIcon;

  protected ExpanderItemViewModel mViewModel;

  protected ExpanderItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView expanderIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expanderIcon = expanderIcon;
  }

  public ExpanderItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(ExpanderItemViewModel viewModel);
}
