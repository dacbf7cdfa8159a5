/*
 * Binds the ride-detail screen to a RideDetailViewModel, a RideCompleteViewModel, a
 * ConfirmationViewModel and a RideSegmentAdapter, and forwards three clicks back into the
 * ride-detail model. Four layouts included under the root layout are held as child bindings, and
 * invalidation, pending checks, the lifecycle owner and binding passes are passed on to them.
 * Setters and change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * snapshots those bits, rereads just the model properties whose masks match, applies them to views
 * and children, then runs the children's own bindings. Bit 0x8000 is a full refresh and appears in
 * every mask.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dialogs.ConfirmationViewModel;
import com.selrobex.riderapp.dynamic.ride_detail.CollapsedBoardingPassView;
import com.selrobex.riderapp.dynamic.ride_detail.ExpandedBoardingPassView;
import com.selrobex.riderapp.dynamic.ride_detail.RideCompleteViewModel;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailChariotMap;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewPager;
import com.selrobex.riderapp.dynamic.ride_detail.RideSegmentAdapter;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RideDetailBindingImpl extends RideDetailBinding implements PositionClickListener.ClickCallback {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
      // 13 binding slots in all. The four layouts included under view 1 land in slots 7 to 10 in
      // the order listed, and the barrier and the location button are found by id into slots 11
      // and 12 instead of by tag.
      sIncludes = new IncludedLayouts(13);
      sIncludes.setIncludes(1, new String[] {"view_ride_complete", "view_ride_detail_cancellation", "view_error_dialog", "view_ride_booking_confirmation"},
          new int[] {7, 8, 9, 10},
          new int[] {R.layout.view_ride_complete,
              R.layout.view_ride_detail_cancellation, R.layout.view_error_dialog, R.layout.view_ride_booking_confirmation});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.barrier_fab_bottom, 11);
      sViewsWithIds.put(R.id.rideDetailLocationFloatingActionButton, 12);
  }
  // included layouts
  private final RideStatusBinding mboundView1;
  private final PaymentDialogBinding mboundView10;
  private final RideBookedBinding mboundView11;

  // listeners
  private final android.view.View.OnClickListener mCallback3;
  private final android.view.View.OnClickListener mCallback5;
  private final android.view.View.OnClickListener mCallback4;

  /**
   * Starts as all ones; the constructor's invalidateAll narrows it to 0x8000.
   */
  private long mDirtyFlags = -1;

  public RideDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private RideDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five local field ids (0 to 4) are available to updateRegistration. Slot 0, the DrawerLayout,
    // is the root, and slot 1, the root layout, is the parent of the includes.
    super(bindingComponent, root, 5
        , (android.support.constraint.Barrier) bindings[11]
        , (android.support.constraint.ConstraintLayout) bindings[1]
        , (android.support.design.widget.FloatingActionButton) bindings[5]
        , (android.support.v4.widget.DrawerLayout) bindings[0]
        , (RideCompleteBinding) bindings[7]
        , (RideDetailChariotMap) bindings[2]
        , (CollapsedBoardingPassView) bindings[4]
        , (ExpandedBoardingPassView) bindings[6]
        , (android.support.design.widget.FloatingActionButton) bindings[12]
        , (RideDetailViewPager) bindings[3]
        );
    this.rootLayout.setTag(null);
    this.rideDetailFab.setTag(null);
    this.drawerLayout.setTag(null);
    // The cancellation include (slot 8) is typed RideStatusBinding, the error-dialog include (slot
    // 9) PaymentDialogBinding and the booking-confirmation include (slot 10) RideBookedBinding.
    // Each is registered as contained so this binding can run it.
    this.mboundView1 = (RideStatusBinding) bindings[8];
    setContainedBinding(this.mboundView1);
    this.mboundView10 = (PaymentDialogBinding) bindings[9];
    setContainedBinding(this.mboundView10);
    this.mboundView11 = (RideBookedBinding) bindings[10];
    setContainedBinding(this.mboundView11);
    this.chariotMap.setTag(null);
    this.collapsedPassView.setTag(null);
    this.expandedPassView.setTag(null);
    this.viewPager.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 2);
    mCallback5 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 3);
    mCallback4 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Also invalidates every child binding, so a full refresh reaches the included layouts and
        // not just this binding's own views.
        mDirtyFlags = 0x8000L;
    }
    rideCompleteBinding.invalidateAll();
    mboundView1.invalidateAll();
    mboundView10.invalidateAll();
    mboundView11.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in any child counts too, because the children are only run from this binding's
    // executeBindings.
    if (rideCompleteBinding.hasPendingBindings()) {
        return true;
    }
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    if (mboundView10.hasPendingBindings()) {
        return true;
    }
    if (mboundView11.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setPagerAdapter(RideSegmentAdapter pagerAdapter) {
    // No updateRegistration here: the adapter is not observed, so only another call to this setter
    // (bit 0x20) or a full refresh swaps the pager's adapter.
    this.mPagerAdapter = pagerAdapter;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(132);
    super.requestRebind();
  }

  @Override
  public void setTripInfo(ConfirmationViewModel tripInfo) {
    // Tracking local field 1 lets a whole-object change on the confirmation model set 0x2 again,
    // which pushes it once more into the slot-9 child.
    updateRegistration(1, tripInfo);
    this.mTripInfo = tripInfo;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  public void setRideCompleteViewModel(RideCompleteViewModel rideCompleteViewModel) {
    updateRegistration(3, rideCompleteViewModel);
    this.mRideCompleteViewModel = rideCompleteViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  public void setRideDetailViewModel(RideDetailViewModel rideDetailViewModel) {
    // Local field 4 watches the ride-detail model; its per-property notifications are mapped to
    // separate bits in onChangeRideDetailViewModel.
    updateRegistration(4, rideDetailViewModel);
    this.mRideDetailViewModel = rideDetailViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(119);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      // Children get the same lifecycle owner for any lifecycle-aware values they observe.
      super.setLifecycleOwner(lifecycleOwner);
      rideCompleteBinding.setLifecycleOwner(lifecycleOwner);
      mboundView1.setLifecycleOwner(lifecycleOwner);
      mboundView10.setLifecycleOwner(lifecycleOwner);
      mboundView11.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids: 0 is the cancel-dialog RideDetailModal read from the ride-detail model, 1 the
    // confirmation model, 2 the ride-complete binding, 3 the ride-complete model and 4 the
    // ride-detail model.
    switch (localFieldId) {
        case 0 :
            return onChangeButtonState((RideDetailModal) object, fieldId);
        case 1 :
            return onChangeTripInfo((ConfirmationViewModel) object, fieldId);
        case 2 :
            return onChangeCompleteBinding((RideCompleteBinding) object, fieldId);
        case 3 :
            return onChangeCompleteViewModel((RideCompleteViewModel) object, fieldId);
        case 4 :
            return onChangeRideDetailViewModel((RideDetailViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeButtonState(RideDetailModal ButtonState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTripInfo(ConfirmationViewModel TripInfo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCompleteBinding(RideCompleteBinding CompleteBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCompleteViewModel(RideCompleteViewModel CompleteViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRideDetailViewModel(RideDetailViewModel RideDetailViewModel, int fieldId) {
    // Each property id gets its own bit so executeBindings touches only its view. The masks pair
    // them as follows: 33 with animate-layout (0x40), 81 with map location (0x80), 67 with
    // completed visibility (0x100) and 52 with active visibility (0x200). 98 goes with pass
    // elevation (0x400), 72 with content visibility (0x800), 50 with tracking visibility (0x1000),
    // 152 with boarding-pass visibility (0x2000) and 133 with read-only visibility (0x4000). Id 0
    // marks them all stale through 0x10.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 33) {
      synchronized(this) {
              mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 81) {
      synchronized(this) {
              mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 67) {
      synchronized(this) {
              mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
              mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 98) {
      synchronized(this) {
              mDirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 72) {
      synchronized(this) {
              mDirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 50) {
      synchronized(this) {
              mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 152) {
      synchronized(this) {
              mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    else if (fieldId == 133) {
      synchronized(this) {
              mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are taken and cleared under the lock; changes that arrive during the pass set new
      // bits and cause another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RideSegmentAdapter pagerAdapter = mPagerAdapter;
    ConfirmationViewModel tripInfo = mTripInfo;
    RideCompleteViewModel rideCompleteViewModel = mRideCompleteViewModel;
    RideDetailViewModel rideDetailViewModel = mRideDetailViewModel;
    int rideDetailViewModelBoardingPassVisibility = 0;
    RideDetailModal rideDetailViewModelCancelDialog = null;
    boolean rideDetailViewModelCancellable = false;
    int rideDetailViewModelActiveVisibility = 0;
    int rideDetailViewModelCompletedVisibility = 0;
    boolean rideDetailViewModelHintShown = false;
    int rideDetailViewModelBoardingPassElevation = 0;
    int rideDetailViewModelTrackingVisibility = 0;
    int rideDetailViewModelContentVisibility = 0;
    int rideDetailViewModelReadOnlyVisibility = 0;

    // 0xffd1 covers every bit tied to the ride-detail model; when only 0x2, 0x4, 0x8 or 0x20 is
    // set, none of its getters run.
    if ((dirtyFlags & 0xffd1L) != 0) {
            // Example: property 67 fires and sets 0x100. Only 0x8110 matches, so
            // getCompletedVisibility is read and only the ride-complete root's visibility changes.
            // With a null model every read is skipped, which leaves 0 (View.VISIBLE) or false.
            if ((dirtyFlags & 0x8110L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getCompletedVisibility()
                    rideDetailViewModelCompletedVisibility = rideDetailViewModel.getCompletedVisibility();
            }
            if ((dirtyFlags & 0x8011L) != 0) {
                if (rideDetailViewModel != null) {
                    // read rideDetailViewModel.getCancelDialog()
                    rideDetailViewModelCancelDialog = rideDetailViewModel.getCancelDialog();
                }
                // Re-points local field 0 at the current cancel dialog, so its whole-object
                // changes set 0x1 and pass it again to the cancellation child.
                updateRegistration(0, rideDetailViewModelCancelDialog);
            }
            if ((dirtyFlags & 0x8090L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getCancellable()
                    rideDetailViewModelCancellable = rideDetailViewModel.canCancel();
            }
            if ((dirtyFlags & 0xa010L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getBoardingPassVisibility()
                    rideDetailViewModelBoardingPassVisibility = rideDetailViewModel.getBoardingPassVisibility();
            }
            if ((dirtyFlags & 0x9010L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getTrackingVisibility()
                    rideDetailViewModelTrackingVisibility = rideDetailViewModel.getTrackingVisibility();
            }
            if ((dirtyFlags & 0x8810L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getContentVisibility()
                    rideDetailViewModelContentVisibility = rideDetailViewModel.getContentVisibility();
            }
            if ((dirtyFlags & 0x8210L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getActiveVisibility()
                    rideDetailViewModelActiveVisibility = rideDetailViewModel.getActiveVisibility();
            }
            if ((dirtyFlags & 0x8050L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.isHintShown()
                    rideDetailViewModelHintShown = rideDetailViewModel.isHintShown();
            }
            if ((dirtyFlags & 0x8410L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getBoardingPassElevation()
                    rideDetailViewModelBoardingPassElevation = rideDetailViewModel.getBoardingPassElevation();
            }
            if ((dirtyFlags & 0xc010L) != 0 && rideDetailViewModel != null) {
                    // read rideDetailViewModel.getReadOnlyVisibility()
                    rideDetailViewModelReadOnlyVisibility = rideDetailViewModel.getReadOnlyVisibility();
            }
    }
    if ((dirtyFlags & 0x8050L) != 0) {
        android.databinding.adapters.ViewGroupBindingAdapter.setAnimateLayoutChanges(this.rootLayout, rideDetailViewModelHintShown);
    }
    // Runs only on a full refresh, that is from invalidateAll; the listeners and the page margin
    // depend on no model.
    if ((dirtyFlags & 0x8000L) != 0) {
        this.rideDetailFab.setOnClickListener(mCallback3);
        this.collapsedPassView.setOnClickListener(mCallback4);
        this.expandedPassView.setOnClickListener(mCallback5);
        com.selrobex.riderapp.dynamic.util.binding.ViewPagerBindings.setPageMargin(this.viewPager, this.viewPager.getResources().getDimension(R.dimen.ride_summary_view_pager_page_margin));
    }
    if ((dirtyFlags & 0x9010L) != 0) {
        this.rideDetailFab.setVisibility(rideDetailViewModelTrackingVisibility);
    }
    // The ride-complete include is shown or hidden through its root view, while its content is
    // driven by the model set under 0x8008.
    if ((dirtyFlags & 0x8110L) != 0) {
        this.rideCompleteBinding.getRoot().setVisibility(rideDetailViewModelCompletedVisibility);
    }
    if ((dirtyFlags & 0x8008L) != 0) {
            this.rideCompleteBinding.setViewModel(rideCompleteViewModel);
    }
    if ((dirtyFlags & 0x8011L) != 0) {
            this.mboundView1.setRideSummary(rideDetailViewModelCancelDialog);
    }
    if ((dirtyFlags & 0x8002L) != 0) {
            this.mboundView10.setViewModel(tripInfo);
    }
    if ((dirtyFlags & 0xc010L) != 0) {
        // Only the visibility of the booking-confirmation include is bound here, taken from
        // getReadOnlyVisibility.
        this.mboundView11.getRoot().setVisibility(rideDetailViewModelReadOnlyVisibility);
    }
    if ((dirtyFlags & 0x8090L) != 0) {
        this.chariotMap.setMyLocationEnabled(rideDetailViewModelCancellable);
    }
    // elevation is only available from API 21
    if ((dirtyFlags & 0x8410L) != 0 && getBuildSdkInt() >= 21) {
            this.collapsedPassView.setElevation(rideDetailViewModelBoardingPassElevation);
    }
    if ((dirtyFlags & 0x8810L) != 0) {
        this.collapsedPassView.setVisibility(rideDetailViewModelContentVisibility);
    }
    if ((dirtyFlags & 0xa010L) != 0) {
        this.expandedPassView.setVisibility(rideDetailViewModelBoardingPassVisibility);
    }
    if ((dirtyFlags & 0x8210L) != 0) {
        this.viewPager.setVisibility(rideDetailViewModelActiveVisibility);
    }
    if ((dirtyFlags & 0x8020L) != 0) {
        this.viewPager.setAdapter(pagerAdapter);
    }
    // Children run after all values have been pushed into them, so each applies this pass's inputs
    // together.
    executeBindingsOn(rideCompleteBinding);
    executeBindingsOn(mboundView1);
    executeBindingsOn(mboundView10);
    executeBindingsOn(mboundView11);
  }

  @Override
  public final void onPositionClick(int position, android.view.View callbackArg_0) {
      // Each case rereads the current ride-detail model and does nothing when it is null, so
      // clicks before a model is set are ignored.
      switch(position) {
        case 1: {
            RideDetailViewModel rideDetailViewModel = mRideDetailViewModel;
            boolean rideDetailViewModelJavaLangObjectNull = false;
            rideDetailViewModelJavaLangObjectNull = (rideDetailViewModel) != (null);
            if (rideDetailViewModelJavaLangObjectNull) {
                rideDetailViewModel.showBoardingPass();
            }
            break;
        }
        case 2: {
            RideDetailViewModel rideDetailViewModel = mRideDetailViewModel;
            boolean rideDetailViewModelJavaLangObjectNull = false;
            rideDetailViewModelJavaLangObjectNull = (rideDetailViewModel) != (null);
            if (rideDetailViewModelJavaLangObjectNull) {
                rideDetailViewModel.toggleDrawer();
            }
            break;
        }
        case 3: {
            RideDetailViewModel rideDetailViewModel = mRideDetailViewModel;
            boolean rideDetailViewModelJavaLangObjectNull = false;
            rideDetailViewModelJavaLangObjectNull = (rideDetailViewModel) != (null);
            if (rideDetailViewModelJavaLangObjectNull) {
                rideDetailViewModel.hideBoardingPass();
            }
            break;
        }
        // Positions other than 1 to 3 are ignored.
        default:
            break;
    }
  }
}
