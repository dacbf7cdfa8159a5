/*
 * Binds a BookingModel to a banner layout made of a root ConstraintLayout and three text views,
 * copying texts, gravity and visibilities from the model's getters. Setting a model, or a property
 * change reported by the observed model, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those flags under the lock and re-reads only the getters
 * whose mask matches. Two click listeners made in the constructor, with ids 1 and 2, come back
 * into onPositionClick, which calls dismiss or onActionClick on whichever model is current at
 * click time.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.BR;
import com.selrobex.riderapp.dynamic.booking.banner.BookingModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class BookingBindingImpl3 extends BookingSummaryBindingBase implements com.selrobex.riderapp.views.listeners.PositionClickListener.ClickCallback {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 means the model was replaced or reported all properties changed, bits 0x2 to 0x80
     * each stand for one property id, and 0x100 is the full-invalidate bit. The initial -1 is
     * overwritten by the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final TextView valueView;
    private final View.OnClickListener confirmListener;
    private final View.OnClickListener dismissListener;

    public BookingBindingImpl3(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects the layout's 4 bound views into the array; the private constructor
        // reads indexes 0 to 3.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private BookingBindingImpl3(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Indexes 1 and 2 go to the base class, index 0 is the root and index 3 is valueView.
        super(bindingComponent, view, 1, (TextView) bindings[2], (TextView) bindings[1]);
        // Clearing each view's tag frees it for other use once the views have been mapped.
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueView = (TextView) bindings[3];
        this.valueView.setTag(null);

        setRootTag(view);

        // Click listeners, told apart by the id handed back to onPositionClick
        this.confirmListener = new PositionClickListener(this, 2);
        this.dismissListener = new PositionClickListener(this, 1);
        // Runs last so that the first binding pass sees every field assigned, including the
        // listeners it attaches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 256 is 0x100. Every read mask in executeBindings includes it, so one pass rebinds
            // every view, and it is the only bit that attaches the click listeners.
            this.mDirtyFlags = 256L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void setViewModel(BookingModel viewModel) {
        // Registers the model in observer slot 0, so its property changes arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int branch) {
        switch(localFieldId) {
            case 0:
                return onChangeBooking((BookingModel) obj, branch);
            default:
                return false;
        }
    }

    /**
     * Turns a property id into its dirty bit and returns true so a rebind follows. An unknown id
     * returns false and nothing rebinds. For example, id 143 sets 0x4, which only the 0x105 mask
     * picks up, so only valueText's text is re-read.
     */
    private boolean onChangeBooking(BookingModel model, int branch) {
        if (branch == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }

        switch (branch) {
            case 51:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
                }
                return true;
            case 143:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4L;
                }
                return true;
            case 159:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8L;
                }
                return true;
            case 6:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                return true;
            case 40:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                return true;
            case 127:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                return true;
            case 122:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Copying and clearing in one locked step means a change that arrives during this pass
            // sets bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BookingModel model = this.mViewModel;
        String valueViewText = null;

        String label = null;

        String text = null;
        // With a null model these stay 0, which is View.VISIBLE and Gravity.NO_GRAVITY, and the
        // texts stay null.
        int rootVisibility = 0;
        int valueGravity = 0;
        int valueViewVisibility = 0;
        int labelVisibilty = 0;
        // 0x1ff is the union of all nine bits, so this skips every read when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0L) {
            // Each mask is 0x100 (full invalidate), 0x1 (model) and one property bit; here 0x4 is
            // property id 143.
            if ((dirtyFlags & 0x105L) != 0L) {
                if (model != null) {
                    // read model.valueText
                    text = model.getPrimaryMessage();
                }
            }
            // 0x8 is property id 159.
            if ((dirtyFlags & 0x109L) != 0L) {
                if (model != null) {
                    // read model.valueTextGravity
                    valueGravity = model.getPrimaryGravity();
                }
            }
            // 0x80 is property id 122.
            if ((dirtyFlags & 0x181L) != 0L) {
                if (model != null) {
                    // read model.valueVisibility
                    valueViewVisibility = model.getSecondaryVisibility();
                }
            }
            // 0x10 is property id 6.
            if ((dirtyFlags & 0x111L) != 0L) {
                if (model != null) {
                    // read model.label
                    label = model.getActionLabel();
                }
            }
            // 0x20 is property id 40.
            if ((dirtyFlags & 0x121L) != 0L) {
                if (model != null) {
                    // read model.labelVisibility
                    labelVisibilty = model.getActionVisibility();
                }
            }
            // 0x40 is property id 127.
            if ((dirtyFlags & 0x141L) != 0L) {
                if (model != null) {
                    // read model.value
                    valueViewText = model.getSecondaryMessage();
                }
            }
            // 0x2 is property id 51.
            if ((dirtyFlags & 0x103L) != 0L) {
                if (model != null) {
                    // read model.rootVisibility
                    rootVisibility = model.getBannerVisibility();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x111L) != 0L) {
            TextViewBindingAdapter.setText(this.labelText, label);
        }
        if ((dirtyFlags & 0x121L) != 0L) {
            this.labelText.setVisibility(labelVisibilty);
        }
        // The listener objects are final and never change, so they are attached only on a full
        // invalidate.
        if ((dirtyFlags & 0x100L) != 0L) {
            // labelText clicks carry id 2 and lead to onActionClick; root clicks carry id 1 and
            // lead to dismiss.
            this.labelText.setOnClickListener(this.confirmListener);
            this.rootLayout.setOnClickListener(this.dismissListener);
        }
        if ((dirtyFlags & 0x105L) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, text);
        }
        if ((dirtyFlags & 0x109L) != 0L) {
            this.valueText.setGravity(valueGravity);
        }
        if ((dirtyFlags & 0x103L) != 0L) {
            this.rootLayout.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0L) {
            TextViewBindingAdapter.setText(this.valueView, valueViewText);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            this.valueView.setVisibility(valueViewVisibility);
        }
    }

    /**
     * Handles clicks from the listeners created in the constructor.
     * @param position the id the clicked listener was created with
     * @param clickedView the clicked view
     */
    @Override
    public final void onPositionClick(int position, android.view.View clickedView) {
        // The model is read at click time, so a click while no model is set does nothing, and ids
        // other than 1 and 2 are ignored.
        switch (position) {

            case 1:
                // Root layout is clicked, so we dismiss the view
                BookingModel dismissModel = this.mViewModel;
                boolean result = dismissModel != null;

                if (result) {
                    dismissModel.dismiss();
                }
                break;

            case 2:
                // Label text view
                BookingModel confirmModel = this.mViewModel;
                boolean modelNotNull = confirmModel != null;
                if (modelNotNull) {
                    confirmModel.onActionClick();
                }
                break;

            default:
                break;
        }
    }
}
