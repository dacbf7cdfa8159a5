/*
 * Binds a RideDetailModal's CancelState to a status panel. executeBindings rereads all eleven
 * state values whenever any dirty bit is set, then sets texts from resource ids and toggles the
 * visibility of the panel, icon, progress bar, message and both buttons. Three
 * PositionClickListener instances send taps on the root, primary and secondary button to
 * onDismissClick, onNegativeClick and onPositiveClick. Changes to dirtyFlags after construction
 * are made under the instance lock.
 */
package com.selrobex.riderapp.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RideStatusBindingImpl extends RideStatusBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final android.widget.FrameLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;
    private final android.view.View.OnClickListener thirdClickListener;

    /**
     * Bit 0x1 means the whole model changed, 0x2 means property 160 changed, and 0x4 means a full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public RideStatusBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 8 tagged views, with index 0 being the root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RideStatusBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here follows RideStatusBinding's constructor parameters. Swapping two entries
        // would cast the wrong view or fail.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ProgressBar) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[5]
        );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.durationText.setTag(null);
        this.distanceText.setTag(null);
        this.statusIcon.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        thirdClickListener = new PositionClickListener(this, 3);
        firstClickListener = new PositionClickListener(this, 1);
        secondClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x4 is included in every mask in executeBindings, so this one bit refreshes
                    // everything.
                    dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRideSummary(RideDetailModal rideSummary) {
        // Registers the model as local field 0 so its property changes arrive in onFieldChange.
        updateRegistration(0, rideSummary);
        this.rideSummary = rideSummary;
        synchronized (this) {
                    dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRideSummary((RideDetailModal) object, fieldId);
        }
        return false;
    }
    // fieldId values are property ids of the observed model
    private boolean onChangeRideSummary(RideDetailModal rideSummary, int fieldId) {
        // Both tracked ids lead to the same full reread, because every mask below is 0x7. The
        // split into two bits does not change what is applied.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change during the pass sets new bits and
        // triggers another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stand when the model or its state is null. Every flag is false, so the
        // views are hidden, and every id is 0, so the texts become null.
        boolean stateHasNegativeButtonText = false;
        int stateNegativeButtonText = 0;
        boolean stateIsVisible = false;
        boolean stateIsLoading = false;
        boolean stateHasMessage = false;
        int stateHeaderText = 0;
        int stateMessage = 0;
        int stateTitleText = 0;
        boolean stateIsCancelled = false;
        boolean stateHasPositiveButtonText = false;
        int statePositiveButtonText = 0;
        com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal rideSummary = this.rideSummary;
        com.selrobex.riderapp.dynamic.ride_detail.CancelState state = null;

        // The CancelState is fetched again from the model each pass, so a replaced state object is
        // picked up on the next rebind.
        if ((dirtyFlags & 0x7L) != 0) {
                    if (rideSummary != null) {
                        // read rideSummary.state
                        state = rideSummary.getCancelState();
                    }
                    if (state != null) {
                        // read state.hasNegativeButtonText
                        stateHasNegativeButtonText = state.hasNegativeButtonText();
                        // read state.positiveButtonText
                        statePositiveButtonText = state.getPositiveButtonTextResId();
                        // read state.isVisible
                        stateIsVisible = state.isVisible();
                        // read state.isLoading
                        stateIsLoading = state.isLoading();
                        // read state.hasMessage
                        stateHasMessage = state.hasMessage();
                        // read state.hasPositiveButtonText
                        stateHasPositiveButtonText = state.hasPositiveButtonText();
                        // read state.headerText
                        stateHeaderText = state.getHeaderTextResId();
                        // read state.isCancelled
                        stateIsCancelled = state.isCancelled();
                        // read state.titleText
                        stateTitleText = state.getTitleTextResId();
                        // read state.message
                        stateMessage = state.getMessageResId();
                        // read state.negativeButtonText
                        stateNegativeButtonText = state.getNegativeButtonTextResId();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.statusIcon, stateIsCancelled);
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.progressBar, stateIsLoading);
            // An id of 0 yields null text, which avoids looking up resource 0. The same guard is
            // used for every text below.
            this.durationText.setText(stateHeaderText != 0 ? this.durationText.getResources().getText(stateHeaderText) : null);
            // The root FrameLayout's visibility follows isVisible, so the whole panel can be
            // hidden.
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.rootLayout, stateIsVisible);
            this.distanceText.setText(stateMessage != 0 ? this.distanceText.getResources().getText(stateMessage) : null);
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.distanceText, stateHasMessage);
            this.timeText.setText(stateTitleText != 0 ? this.timeText.getResources().getText(stateTitleText) : null);
            // primaryButton shows the negative text and calls onNegativeClick, while
            // secondaryButton shows the positive text and calls onPositiveClick.
            this.primaryButton.setText(stateNegativeButtonText != 0 ? this.primaryButton.getResources().getText(stateNegativeButtonText) : null);
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.primaryButton, stateHasNegativeButtonText);
            this.secondaryButton.setText(statePositiveButtonText != 0 ? this.secondaryButton.getResources().getText(statePositiveButtonText) : null);
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.secondaryButton, stateHasPositiveButtonText);
        }
        // The listeners are attached only on a full invalidation, because they never change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.firstClickListener);
            this.primaryButton.setOnClickListener(this.secondClickListener);
            this.secondaryButton.setOnClickListener(this.thirdClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int position, View view) {
        // Each case rereads the current model and does nothing if it is null.
        switch(position) {
            case 3: {
                // rideSummary
                com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal rideSummary = this.rideSummary;
                // rideSummary != null
                boolean rideSummaryJavaLangObjectNull = false;



                rideSummaryJavaLangObjectNull = (rideSummary) != (null);
                if (rideSummaryJavaLangObjectNull) {


                    rideSummary.onPositiveClick();
                }
                break;
            }
            case 1: {
                // rideSummary
                com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal rideSummary = this.rideSummary;
                // rideSummary != null
                boolean rideSummaryJavaLangObjectNull = false;



                rideSummaryJavaLangObjectNull = (rideSummary) != (null);
                if (rideSummaryJavaLangObjectNull) {


                    rideSummary.onDismissClick();
                }
                break;
            }
            case 2: {
                // rideSummary
                com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal rideSummary = this.rideSummary;
                // rideSummary != null
                boolean rideSummaryJavaLangObjectNull = false;



                rideSummaryJavaLangObjectNull = (rideSummary) != (null);
                if (rideSummaryJavaLangObjectNull) {


                    rideSummary.onNegativeClick();
                }
                break;
            }
        }
    }
}
