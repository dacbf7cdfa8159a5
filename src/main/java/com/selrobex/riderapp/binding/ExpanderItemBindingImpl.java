/*
 * Keeps an expander row's arrow rotation in step with an observable ExpanderItemViewModel.
 * setViewModel registers the model in observable slot 0. A whole-object change sets bit 0x1, a
 * change to field id 8 sets bit 0x2, and invalidateAll sets 0x4. executeBindings uses mask 0x7, so
 * any of these bits rereads getArrowRotation and applies it to expanderIcon.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.selrobex.riderapp.dynamic.rideoption.list.items.ExpanderItem.ExpanderItemViewModel;

public class ExpanderItemBindingImpl extends ExpanderItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  private final ConstraintLayout rootLayout;
  // variables
  private long mDirtyFlags = -1L;

  public ExpanderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ExpanderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the icon and slot 0 the root layout; one local field slot is kept for the observed
    // view model.
    super(bindingComponent, root, 1, (ImageView) bindings[1]);
    expanderIcon.setTag(null);
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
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
  public void setViewModel(ExpanderItemViewModel ViewModel) {
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((ExpanderItemViewModel) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeViewModel(ExpanderItemViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      case 0:
      {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 8:
      {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    // Any field id other than 0 or 8 returns false and sets no bit, so other property changes
    // cause no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    float viewModelArrowRotation = 0;
    ExpanderItemViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x7L) != 0) {


      // With a null view model the rotation stays 0, so clearing the model resets the arrow to its
      // unrotated position.
      if (viewModel != null) {
        // read viewModel.arrowRotation
        viewModelArrowRotation = viewModel.getArrowRotation();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {
      // api target 11

      if (getBuildSdkInt() >= 11) {
        // setRotation runs only on API 11 or later; on older builds the arrow keeps its layout
        // rotation.
        this.expanderIcon.setRotation(viewModelArrowRotation);
      }
    }
  }

}
