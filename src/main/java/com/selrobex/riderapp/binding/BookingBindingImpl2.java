/*
 * Connects a booking layout's root FrameLayout to a BookingViewModel, so that a click on the
 * container calls onContainerClicked on whichever view model is current at click time. The
 * constructor creates a PositionClickListener with this binding as its ClickCallback and id 1.
 * executeBindings attaches that listener only on a full invalidation (bit 0x2). Setting the view
 * model registers it as observable slot 0 and sets bit 0x1. That requests a rebind but leaves the
 * listener unchanged, because the callback reads mViewModel itself.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.dynamic.booking.BookingViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class BookingBindingImpl2 extends BookingBinding2 implements PositionClickListener.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  private final android.widget.FrameLayout container;
  private final View.OnClickListener callback0;
  // variables
  private long mDirtyFlags = -1L;

  public BookingBindingImpl2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private BookingBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    container = (android.widget.FrameLayout) bindings[0];
    container.setTag(null);
    setRootTag(root);
    // listeners
    this.callback0 = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setBookingViewModel(BookingViewModel ViewModel) {
    // Registering in slot 0 drops the observation of the previous view model, so only the current
    // one's changes reach onChangeViewModel.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(65);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((BookingViewModel) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeViewModel(BookingViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // Field id 0 means the whole observable changed; every other field id returns false and sets
      // no bit.
      case 0:
      {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BookingViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x2L) != 0) {
      // api target 1

      this.container.setOnClickListener(callback0);
    }
  }

  // Listener Stub Implementations
  // callback impls
  @Override
  public final void onPositionClick(int callbackArg, android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel
    BookingViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    // mViewModel is read once into a local so it cannot turn null between the check and the call;
    // with no view model the click is dropped.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {




      viewModel.onContainerClicked();
    }
  }

}
