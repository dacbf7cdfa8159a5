/*
 * Binds a banner layout to a ConnectivityProvider and a click listener, and shows the root only
 * while connectivity is not true. Each setter stores its variable, sets a dirty bit under the
 * object lock and requests a rebind. LiveData changes arrive through onFieldChange and set bit
 * 0x1. executeBindings takes and clears the bits in one locked step and registers the current
 * connectivity LiveData. It then recomputes visibility when bit 0x1, 0x4 or 0x8 is set, and
 * reattaches the title click listener when bit 0x2 or 0x8 is set.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.util.ConnectivityProvider;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;

public class BannerBindingImpl extends BannerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 2 of the mapped bindings is found by the simpleBannerMessage id and becomes
    // subtitleView, so it is not retagged below; slots 0 and 1 are the root and the title.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.simpleBannerMessage, 2);
  }

  // views
  private final ConstraintLayout rootLayout;
  // variables
  private long mDirtyFlags = -1L;

  public BannerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field slot is reserved for the connectivity LiveData, which executeBindings
    // registers as slot 0.
    super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2]);
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x8 stands for everything, and both masks in executeBindings include it, so the first
      // pass binds both visibility and the listener.
      mDirtyFlags = 8;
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
  public void setClickListener(View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(88);
    super.requestRebind();
  }

  @Override
  public void setViewModel(ConnectivityProvider ViewModel) {
    this.mLoadingState = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeLoadingState((LiveData<Boolean>) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeLoadingState(LiveData<Boolean> LoadingState, int fieldId) {
    switch (fieldId) {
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
      // Copying and zeroing under the lock keeps any bit that a setter sets during this pass for
      // the next rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean loadingStateGetValue = null;
    android.view.View.OnClickListener clickListener = mClickListener;
    boolean viewModelIsOffline = false;
    ConnectivityProvider viewModel = mLoadingState;
    LiveData<Boolean> loadingStateConnectivity = null;

    if ((dirtyFlags & 0xdL) != 0) {

      if (viewModel != null) {
        // read viewModel.connectivity
        loadingStateConnectivity = viewModel.getConnectivity();
      }
      // Registering a null LiveData also drops the earlier one in slot 0, so an old provider's
      // connectivity stops triggering rebinds.
      updateLiveDataRegistration(0, loadingStateConnectivity);

      if (loadingStateConnectivity != null) {
        // read viewModel.connectivity.getValue()
        loadingStateGetValue = loadingStateConnectivity.getValue();
      }


      // read !safeUnbox(viewModel.connectivity.getValue())
      viewModelIsOffline = !ViewDataBinding.safeUnbox(loadingStateGetValue);
    }
    // batch finished
    if ((dirtyFlags & 0xdL) != 0) {

      // A null provider, null LiveData or null value unboxes to false and makes viewModelIsOffline
      // true, so the root is shown; a value of true hides it.
      ViewBindings.setVisible(this.rootLayout, viewModelIsOffline);
    }
    // Mask 0xa is bit 0x2 from setClickListener plus the full-invalidation bit 0x8; a null
    // listener clears the title's click handling.
    if ((dirtyFlags & 0xaL) != 0) {
      // api target 1

      this.titleView.setOnClickListener(clickListener);
    }
  }

}
