/*
 * Binds a ride info item view model to a list layout whose only bound content is an included
 * short-info layout. setViewModel marks bit 1 dirty, invalidateAll marks bit 4, and
 * executeBindings hands the model down to the child binding when either bit is set. Invalidation,
 * pending checks and the lifecycle owner are all forwarded to the child, and the child's bindings
 * are executed at the end of every pass.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selrobex.riderapp.BR;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.list.items.BaseRideInfoItem;

public class RideOptionsListBindingImpl extends RideOptionsListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // The layout rideoptions_short_info_base is included inside slot 1, the rides container, and
    // its binding lands in slot 2; slots 3 and 4 are found by id.
    sIncludes.setIncludes(1, new String[]{"rideoptions_short_info_base"}, new int[]{2}, new int[]{R.layout.rideoptions_short_info_base});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.holder_indicator, 3);
    sViewsWithIds.put(R.id.ride_options_list, 4);
  }

  private final LinearLayout rootLayout;
  /**
   * Replaced with 4 by the constructor's invalidateAll.
   */
  private long dirtyFlags = -1L;

  public RideOptionsListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RideOptionsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2, (RideInfoItemBinding) bindings[2], (View) bindings[3], (LinearLayout) bindings[1], (RecyclerView) bindings[4]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.ridesContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4L;
    }
    // The child is invalidated too, so a full refresh also redraws the included layout.
    shortInfo.invalidateAll();

    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    // Pending work in the child counts as pending here, even when this binding has no dirty bits.
    if (shortInfo.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(BaseRideInfoItem.BaseRideInfoItemViewModel viewModel) {
    updateRegistration(0, viewModel);
    super.viewModel = viewModel;

    synchronized (this) {
      dirtyFlags |= 1L;
    }

    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    shortInfo.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeViewModel((BaseRideInfoItem.BaseRideInfoItemViewModel) object, fieldId);
      }
      case 1: {
        // Bit 2 from a child change is outside mask 5, so it does not pass the model down again;
        // the child's own pending work runs through executeBindingsOn.
        return onChangeShortInfo((RideInfoItemBinding) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangeViewModel(BaseRideInfoItem.BaseRideInfoItemViewModel viewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 1L;
      }

      return true;
    }

    return false;
  }

  private boolean onChangeShortInfo(RideInfoItemBinding ShortInfo, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        this.dirtyFlags |= 2L;
      }

      return true;
    }

    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    BaseRideInfoItem.BaseRideInfoItemViewModel viewModel = this.viewModel;
    // After invalidateAll (4) or setViewModel (1), 4 & 5 or 1 & 5 is non-zero, and the model is
    // passed to shortInfo even when it is null. A pass with only bit 2 set skips this.
    if ((dirtyFlags & 5L) != 0L) {
      shortInfo.setViewModel(viewModel);
    }

    // Runs on every pass, so the child's pending bindings execute in the same pass as this one's.
    executeBindingsOn(shortInfo);
  }
}
