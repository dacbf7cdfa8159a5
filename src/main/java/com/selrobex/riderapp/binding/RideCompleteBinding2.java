/*
 * Connects a ride-complete layout to a RideCompleteViewModel. setViewModel registers the model as
 * an observed field, and property-change callbacks set bits in dirtyFlags. executeBindings later
 * reads only the getters whose bits are set and pushes the values into the three text views and
 * the secondary button's visibility. Two PositionClickListener instances route button clicks back
 * through onPositionClick, which calls onDoneClicked or drawRoute on the current model. After
 * construction, each access to dirtyFlags happens under the instance lock, because change
 * notifications and the binding pass may run on different threads.
 */
package com.selrobex.riderapp.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.dynamic.ride_detail.RideCompleteViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RideCompleteBinding2 extends RideCompleteBinding implements PositionClickListener.ClickCallback {

    /**
     * Both are null, so mapBindings looks only at the tagged views in this layout, with no
     * included layouts and no views found by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;

    /**
     * Bit 0x1 means the whole model changed; 0x2, 0x4, 0x8 and 0x10 stand for single model
     * properties; 0x20 means a full invalidation. The -1 start value is replaced by invalidateAll
     * in the constructor.
     */
    private long dirtyFlags = -1;

    public RideCompleteBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 6 views taken from the layout's binding tags, with index 0
        // being the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RideCompleteBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the view model, is observed. The array indexes must match the tag
        // numbers in the layout, or the casts fail or the wrong views get bound.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the binding tags once the views are held in fields, so the tags cannot be
        // mistaken for app data later.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        this.amountView.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new PositionClickListener(this, 2);
        // The numbers are the positions passed back to onPositionClick: primaryButton later gets
        // position 2 and secondaryButton gets position 1.
        secondClickListener = new PositionClickListener(this, 1);
        // Schedules the first binding pass so every view is filled and the click listeners are
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Setting only 0x20 is enough because every mask tested in executeBindings
                    // includes 0x20. For example, 0x20 & 0x31 is not 0, so the map visibility is
                    // read as well.
                    dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change is still waiting for executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(RideCompleteViewModel ViewModel) {
        // Observes the new model under local field id 0 and stops observing the old one, so its
        // property changes arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
                    dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RideCompleteViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are property ids of the observed view model
    private boolean onChangeViewModel(RideCompleteViewModel ViewModel, int fieldId) {
        // Id 0 means every property changed and maps to 0x1. Ids 117, 149, 151 and 145 map to 0x2,
        // 0x4, 0x8 and 0x10, and each of these bits appears in exactly one read mask below.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 151) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 145) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        // Other property ids do not touch this layout, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the bits and clears them under the lock. A change arriving during the pass then
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The defaults stay in place when the model is null, which blanks the texts and gives the
        // button visibility 0.
        int viewModelMapVisibility = 0;
        com.selrobex.riderapp.dynamic.ride_detail.RideCompleteViewModel viewModel = this.viewModel;
        int viewModelSegmentLabelResId = 0;
        java.lang.String viewModelSegmentLabel = null;
        java.lang.CharSequence viewModelDestinationLabel = null;
        java.lang.String viewModelDestinationName = null;

        // 0x3f is the OR of all six bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {
                    // Worked example: after property 117 fires, dirtyFlags is 0x2, and 0x2 & 0x31
                    // is 0, so this read is skipped. Only 0x2 & 0x23 matches, so only the
                    // destination name is reread.
                    if ((dirtyFlags & 0x31L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.mapVisibility
                                viewModelMapVisibility = viewModel.getMapVisibility();
                            }
                    }
                    if ((dirtyFlags & 0x25L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.segmentLabelResId
                                viewModelSegmentLabelResId = viewModel.getSegmentIcon();
                            }
                    }
                    if ((dirtyFlags & 0x29L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.segmentLabel
                                viewModelSegmentLabel = viewModel.getSegmentDescription();
                            }
                    }
                    if ((dirtyFlags & 0x21L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.destinationLabel
                                viewModelDestinationLabel = viewModel.getDestinationLabel();
                            }
                    }
                    if ((dirtyFlags & 0x23L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.destinationName
                                viewModelDestinationName = viewModel.getDestinationName();
                            }
                    }
        }
        // The listeners are attached only on a full invalidation, since they never change after
        // construction.
        if ((dirtyFlags & 0x20L) != 0) {
            this.primaryButton.setOnClickListener(this.firstClickListener);
            this.secondaryButton.setOnClickListener(this.secondClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Visibility comes from getMapVisibility, which is tracked by bit 0x10 (property 145).
            this.secondaryButton.setVisibility(viewModelMapVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // titleView gets both a start drawable (bit 0x4) and its text (bit 0x8), each
            // refreshed on its own.
            com.selrobex.riderapp.dynamic.util.binding.TextViewBindings.setStartDrawable(this.titleView, viewModelSegmentLabelResId);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelSegmentLabel);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, viewModelDestinationName);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Bit 0x21 has no single-property bit, so the destination label is reread only when
            // the whole model is replaced or invalidated.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, viewModelDestinationLabel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int position, View view) {
        // Position 2 comes from primaryButton and position 1 from secondaryButton.
        switch(position) {
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.selrobex.riderapp.dynamic.ride_detail.RideCompleteViewModel viewModel = this.viewModel;



                // Clicks before a model is set are ignored rather than throwing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onDoneClicked();
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.selrobex.riderapp.dynamic.ride_detail.RideCompleteViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.drawRoute();
                }
                break;
            }
        }
    }
}
