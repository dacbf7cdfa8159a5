/*
 * Declares the views of a ride options list layout and the item view model bound to them: an
 * included short-info binding, an indicator view, the container holding the short info, and a
 * recycler list. The subclass implements setViewModel; getViewModel returns the last stored model
 * or null.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.selrobex.riderapp.dynamic.rideoption.list.items.BaseRideInfoItem;

public abstract class RideOptionsListBinding extends ViewDataBinding {

  public final RideInfoItemBinding shortInfo;
  public final View holderIndicator;
  public final LinearLayout ridesContainer;
  public final RecyclerView rideOptionsList;
  protected BaseRideInfoItem.BaseRideInfoItemViewModel viewModel;

  protected RideOptionsListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RideInfoItemBinding shortInfo,
                                   View holderIndicator, LinearLayout ridesContainer, RecyclerView rideOptionsList) {
    super(bindingComponent, root, localFieldCount);
    this.shortInfo = shortInfo;
    // Marks shortInfo as contained in this binding; the subclass forwards invalidation, lifecycle
    // owner and execution to it.
    setContainedBinding(this.shortInfo);
    this.holderIndicator = holderIndicator;
    this.ridesContainer = ridesContainer;
    this.rideOptionsList = rideOptionsList;
  }

  public abstract void setViewModel(BaseRideInfoItem.BaseRideInfoItemViewModel viewModel);

  public BaseRideInfoItem.BaseRideInfoItemViewModel getViewModel() {
    return viewModel;
  }
}
