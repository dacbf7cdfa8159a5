/*
 * Shows a ride option's error state. When RideOptionsState reports an error, the root layout is
 * visible, with the reason as title and the message as subtitle. setRideOption sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings rebinds all three views when either bit is present.
 * The state is not observed: there are no local fields, and onFieldChange always returns false. A
 * change inside the same RideOptionsState object therefore appears only after setRideOption or
 * invalidateAll is called again.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsState;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;

public class RideOptionBindingImpl extends RideOptionBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 3 and 4 are found by id and become guideline and iconView; they are not retagged and
    // get no bound values.
    sViewsWithIds.put(R.id.guidelineHorizontal, 3);
    sViewsWithIds.put(R.id.viewErrorScreenImage, 4);
  }

  // views
  private final ConstraintLayout rootLayout;
  // variables
  private long mDirtyFlags = -1L;

  public RideOptionBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RideOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is the title and slot 1 the subtitle, so the arguments do not follow slot order.
    super(bindingComponent, root, 0, (Guideline) bindings[3], (TextView) bindings[2],
        (TextView) bindings[1], (ImageView) bindings[4]);
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    titleView.setTag(null);
    subtitleView.setTag(null);
    setRootTag(root);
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
  public void setRideOption(RideOptionsState RideOption) {
    this.mRideOption = RideOption;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    java.lang.String rideOptionErrorMessage = null;
    java.lang.String rideOptionErrorReasonText = null;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RideOptionsState rideOption = mRideOption;
    boolean rideOptionHasError = false;

    if ((dirtyFlags & 0x3L) != 0) {



      // Both texts are resolved with the root view's context, so they follow that context's
      // resources.
      if (rideOption != null) {
        // read rideOption.errorMessage
        rideOptionErrorMessage = rideOption.getErrorMessage(getRoot().getContext());
        // read rideOption.hasError
        rideOptionHasError = rideOption.getHasError();
        // read rideOption.errorReasonText
        rideOptionErrorReasonText = rideOption.getErrorReasonText(getRoot().getContext());
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // A null rideOption leaves hasError false and both texts null, so the layout is hidden and
      // its texts are cleared.
      ViewBindings.setVisible(this.rootLayout, rideOptionHasError);
      TextViewBindingAdapter.setText(this.titleView, rideOptionErrorReasonText);
      TextViewBindingAdapter.setText(this.subtitleView, rideOptionErrorMessage);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
