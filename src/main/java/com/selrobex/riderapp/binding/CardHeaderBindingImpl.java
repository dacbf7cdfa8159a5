/*
 * Binds a card header layout that has several root views and no variables. Rebinding therefore has
 * nothing to set and only clears the dirty flag.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CardHeaderBindingImpl extends CardHeaderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // variables
  private long mDirtyFlags = -1L;

  public CardHeaderBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
  }

  private CardHeaderBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Slot order differs from parameter order: slot 2 is the title, slot 0 the subtitle and slot 1
    // the icon, and the first root is passed as the main root.
    super(bindingComponent, roots[0], 0, (TextView) bindings[2], (TextView) bindings[0],
        (ImageView) bindings[1]);
    titleView.setTag(null);
    subtitleView.setTag(null);
    iconView.setTag(null);
    // Every root gets the binding tag, so the binding can be found from any of them.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed, so no change notification can schedule a rebind here.
    return false;
  }

}
