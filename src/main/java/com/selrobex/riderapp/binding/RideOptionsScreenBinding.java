/*
 * Drives the ride-options screen from a RideOptionsViewModel. setViewModel and the two listener
 * setters set bits 128, 256 and 512. executeBindings then reads six LiveData from the view model,
 * re-registers each in its own local field slot, and writes origin and destination names, a
 * formatted time-left string, visibilities and the action button label into the views. Later
 * LiveData updates return through onFieldChange, which sets that slot's bit so the next pass
 * refreshes only the matching views. The included error screen receives the current
 * RideOptionsState and is invalidated, checked and bound together with this binding.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsState;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;
import com.selrobex.riderapp.dynamic.rideoption.binding.RideOptionBindings;
import com.selrobex.riderapp.dynamic.rideoption.time.Place;
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest;
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption;
import com.selrobex.riderapp.dynamic.signup.widget.OrigDestView;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;

public class RideOptionsScreenBinding extends RideOptionsScreenBaseBinding {
    /**
     * Eleven slots in all; the error-screen include under the root lands in slot 6.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        sIncludes.setIncludes(0, new String[]{"rideoptions_error_screen"}, new int[]{6}, new int[]{R.layout.rideoptions_error_screen});
        sViewsWithIds = new SparseIntArray();
        // Views that have only ids: toolbar 7, guideline_left 8, header_barrier 9,
        // ride_options_list 10.
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.guideline_left, 8);
        sViewsWithIds.put(R.id.header_barrier, 9);
        sViewsWithIds.put(R.id.ride_options_list, 10);
    }

    public RideOptionsScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RideOptionsScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight local field slots: 0 to 6 for the LiveData and the error screen handled in
        // onFieldChange, and 7 for the view model. The view in slot 7, id toolbar, is what gets
        // passed as rootLayout.
        super(bindingComponent, root, 8, (TextView) bindings[2], (ImageView) bindings[5], (Guideline) bindings[8], (Barrier) bindings[9], (ImageButton) bindings[1], (OrigDestView) bindings[3], (RideOptionBinding) bindings[6], (RecyclerView) bindings[10], (TextView) bindings[4], (ConstraintLayout) bindings[7]);
        this.mDirtyFlags = -1;
        this.timeLeftText.setTag(null);
        this.arrowIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton.setTag(null);
        this.origDestView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1024 lies inside every mask in executeBindings, so the next pass rebuilds every
            // view and re-registers every LiveData.
            this.mDirtyFlags = 1024;
        }
        this.errorScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in errorScreen counts as pending here as well.
        if (this.errorScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setBackClickListener(View.OnClickListener BackClickListener) {
        // Listeners are plain fields that nothing observes, so a new one reaches the view only
        // through bit 256 on the next pass.
        this.backClickListener = BackClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setActionClickListener(View.OnClickListener ActionClickListener) {
        this.actionClickListener = ActionClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(RideOptionsViewModel ViewModel) {
        // Slot 7 makes view-model notifications arrive as onFieldChange case 7, which sets the
        // same bit 128 as this setter.
        updateRegistration(7, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding matters because LiveData registered by data binding is observed only while a
        // lifecycle owner is set.
        this.errorScreen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers must match the updateLiveDataRegistration calls in executeBindings: 0
        // ride details, 2 time left, 3 multiple options, 4 time in range, 5 time slot option, 6
        // ride options state. Slot 1 is errorScreen and slot 7 is the view model.
        switch (localFieldId) {
            case 0:
                return onChangeRideDetails((LiveData) object, fieldId);
            case 1:
                return onChangeErrorScreen((RideOptionBinding) object, fieldId);
            case 2:
                return onChangeTimeLeftSeconds((LiveData) object, fieldId);
            case 3:
                return onChangeIconVisible((LiveData) object, fieldId);
            case 4:
                return onChangeHeaderVisible((LiveData) object, fieldId);
            case 5:
                return onChangeButtonState((LiveData) object, fieldId);
            case 6:
                return onChangeOrigDest((LiveData) object, fieldId);
            case 7:
                return onChangeViewModel((RideOptionsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeRideDetails(LiveData<RideOptionsRequest> RideDetails, int fieldId) {
        // Each handler below reacts only to field id 0 and sets its own single bit, from 1 here up
        // to 128 for the view model; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeErrorScreen(RideOptionBinding ErrorScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTimeLeftSeconds(LiveData<Integer> TimeLeftSeconds, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIconVisible(LiveData<Boolean> IconVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderVisible(LiveData<Boolean> HeaderVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonState(LiveData<RideTimeOption> ButtonState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOrigDest(LiveData<RideOptionsState> OrigDest, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RideOptionsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener backClickListener = this.backClickListener;
        View.OnClickListener ActionClickListener = this.actionClickListener;
        RideOptionsViewModel viewModel = this.viewModel;
        // Bits 0-9 mark single observed fields and variables; bit 10 is set by invalidateAll().
        long dirtyFlags2 = dirtyFlags & 1280;
        // Alongside dirtyFlags2 (back listener 256 or full 1024), this mask 1536 is the action
        // listener bit 512 or full 1024.
        long dirtyFlags3 = dirtyFlags & 1536;
        // Starts false and is set only where header visibility is computed; when that block is
        // skipped, origDestView's visibility is not written either.
        boolean origDestVisible = false;
        String destText;
        String origText;
        String timeLeftString;
        boolean iconVisible;
        Boolean headerVisible;
        RideTimeOption buttonState;
        RideOptionsState rideOptionsState;
        // 1277 is 1024 + 128 + 64 + 32 + 16 + 8 + 4 + 1, so it covers every LiveData bit, the view
        // model and full invalidation, but not bit 2. A change only in errorScreen skips this
        // whole block.
        if ((dirtyFlags & 1277) != 0) {
            // Each inner mask combines one LiveData bit with 128 and 1024. A new view model or a
            // full invalidation therefore refreshes every value, while a single LiveData change
            // refreshes only its own. Example: a time-left update sets bit 4, and of the inner
            // masks only 1156 (1024 + 128 + 4) matches.
            if ((dirtyFlags & 1153) != 0) {
                LiveData<RideOptionsRequest> rideDetails;
                if (viewModel != null) {
                    rideDetails = viewModel.getRideOptionsRequest();
                } else {
                    rideDetails = null;
                }
                // Re-registering on each pass moves observation onto the current view model's
                // LiveData; a null view model passes null, which drops the observer held in slot
                // 0.
                updateLiveDataRegistration(0, rideDetails);
                RideOptionsRequest rideDetailsValue;
                if (rideDetails != null) {
                    rideDetailsValue = rideDetails.getValue();
                } else {
                    rideDetailsValue = null;
                }
                Place destinationPlace;
                Place originPlace;
                if (rideDetailsValue != null) {
                    destinationPlace = rideDetailsValue.getTo();
                    originPlace = rideDetailsValue.getFrom();
                } else {
                    originPlace = null;
                    destinationPlace = null;
                }
                destText = destinationPlace != null ? destinationPlace.getName() : null;
                origText = originPlace != null ? originPlace.getName() : null;
            } else {
                origText = null;
                destText = null;
            }
            if ((dirtyFlags & 1156) != 0) {
                LiveData<Integer> timeLeftSeconds;
                if (viewModel != null) {
                    timeLeftSeconds = viewModel.getTimeLeftS();
                } else {
                    timeLeftSeconds = null;
                }
                updateLiveDataRegistration(2, timeLeftSeconds);
                // A missing LiveData or missing value reaches the format call as null.
                Integer timeLeftSecondsValue = timeLeftSeconds != null ? timeLeftSeconds.getValue() : null;
                timeLeftString = this.timeLeftText.getResources().getString(R.string.ride_option_time_left_in_seconds, timeLeftSecondsValue);
            } else {
                timeLeftString = null;
            }
            if ((dirtyFlags & 1160) != 0) {
                LiveData<Boolean> iconVisibleData;
                if (viewModel != null) {
                    iconVisibleData = viewModel.getHasMultipleOptions();
                } else {
                    iconVisibleData = null;
                }
                updateLiveDataRegistration(3, iconVisibleData);
                // safeUnbox turns a null Boolean into false, so a missing value hides arrowIcon
                // and actionButton.
                iconVisible = ViewDataBinding.safeUnbox(iconVisibleData != null ? iconVisibleData.getValue() : null);
            } else {
                iconVisible = false;
            }
            if ((dirtyFlags & 1168) != 0) {
                LiveData<Boolean> headerVisibleData;
                if (viewModel != null) {
                    headerVisibleData = viewModel.isTimeLeftInRange();
                } else {
                    headerVisibleData = null;
                }
                updateLiveDataRegistration(4, headerVisibleData);
                if (headerVisibleData != null) {
                    headerVisible = headerVisibleData.getValue();
                } else {
                    headerVisible = null;
                }
                // origDestView shows exactly when the header does not: headerVisible true hides
                // it, and false or null shows it. timeLeftText receives headerVisible itself.
                origDestVisible = !ViewDataBinding.safeUnbox(headerVisible);
            } else {
                headerVisible = null;
            }
            if ((dirtyFlags & 1184) != 0) {
                LiveData<RideTimeOption> buttonStateData;
                if (viewModel != null) {
                    buttonStateData = viewModel.getTimeSlotOption();
                } else {
                    buttonStateData = null;
                }
                updateLiveDataRegistration(5, buttonStateData);
                if (buttonStateData != null) {
                    buttonState = buttonStateData.getValue();
                } else {
                    buttonState = null;
                }
            } else {
                buttonState = null;
            }
            if ((dirtyFlags & 1216) != 0) {
                LiveData<RideOptionsState> rideOptionsStateData;
                if (viewModel != null) {
                    rideOptionsStateData = viewModel.getRideOptionsState();
                } else {
                    rideOptionsStateData = null;
                }
                updateLiveDataRegistration(6, rideOptionsStateData);
                if (rideOptionsStateData != null) {
                    rideOptionsState = rideOptionsStateData.getValue();
                } else {
                    rideOptionsState = null;
                }
            } else {
                rideOptionsState = null;
            }
        } else {
            timeLeftString = null;
            iconVisible = false;
            rideOptionsState = null;
            origText = null;
            destText = null;
            headerVisible = null;
            buttonState = null;
        }
        // Each write below is guarded by the same mask as the value it uses, so values skipped
        // above and left null or false are never written.
        if ((dirtyFlags & 1156) != 0) {
            TextViewBindingAdapter.setText(this.timeLeftText, timeLeftString);
        }
        if ((dirtyFlags & 1168) != 0) {
            ViewBindings.setVisible(this.timeLeftText, headerVisible);
            ViewBindings.setVisible(this.origDestView, origDestVisible);
        }
        if ((dirtyFlags & 1160) != 0) {
            ViewBindings.setVisible(this.arrowIcon, iconVisible);
            ViewBindings.setVisible(this.actionButton, iconVisible);
        }
        if (dirtyFlags2 != 0) {
            this.backButton.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 1153) != 0) {
            this.origDestView.setOrigText(origText);
            this.origDestView.setDestText(destText);
        }
        if ((dirtyFlags & 1216) != 0) {
            // errorScreen receives the state as a variable, and its own pass applies it to its
            // views.
            this.errorScreen.setRideOption(rideOptionsState);
        }
        if (dirtyFlags3 != 0) {
            this.actionButton.setOnClickListener(ActionClickListener);
        }
        if ((dirtyFlags & 1184) != 0) {
            RideOptionBindings.bindName(this.actionButton, buttonState);
        }
        // Runs on every pass, so the error screen applies the state set just above within this
        // same pass.
        executeBindingsOn(this.errorScreen);
    }
}
