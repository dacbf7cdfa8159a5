/*
 * Binds a ProgressButtonState to a progress bar and a label mapped from an array of root views.
 * Setting the model, or a change it reports, marks bits in mDirtyFlags and requests a rebind.
 * executeBindings clears the flags and applies the bar's visibility, the label's text and the
 * label's visibility from the matching getters.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrobex.riderapp.BR;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

public class ProgressButtonBindingImpl extends ProgressButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 means the model was set or reported all properties changed; 0x2, 0x4 and 0x8 are
     * property ids 101, 77 and 25; 0x10 is the full-invalidate bit.
     */
    private long mDirtyFlags = -1L;

    public ProgressButtonBindingImpl(DataBindingComponent bindingComponent, android.view.View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }

    private ProgressButtonBindingImpl(DataBindingComponent bindingComponent, android.view.View[] roots, Object[] bindings) {
        // roots[0] serves as the binding root; bindings[1] is the bar and bindings[0] is the
        // label.
        super(bindingComponent, roots[0], 1, (ProgressBar) bindings[1], (TextView) bindings[0]);
        this.progressBar.setTag(null);
        this.labelView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside every mask, so the first pass binds all three view properties.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setModel(ProgressButton.ProgressButtonState model) {
        // Observer slot 0 routes the model's changes to onFieldChange with localFieldId 0.
        this.updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int branch) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((ProgressButton.ProgressButtonState) obj, branch);
        }
        return false;
    }

    /**
     * Returns true only for the ids 101, 77 and 25 and for a change to all properties; any other
     * id returns false and nothing rebinds.
     */
    private boolean onChangeModel(ProgressButton.ProgressButtonState model, int branch) {
        if (branch == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }

        switch (branch) {
            case 101:
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            case 77:
                synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            case 25:
                synchronized (this) {
                    mDirtyFlags |= 0x8;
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

        CharSequence progressButtonText = null;

        ProgressButton.ProgressButtonState model = this.model;
        // With a null model both visibilities stay 0, which is View.VISIBLE, and the text stays
        // null.
        int textVisibility = 0;
        int progressIndicatorVisibility = 0;

        if ((dirtyFlags & 0x1Fl) != 0) {
            // 0x19 is 0x10, 0x8 and 0x1, so property 25 updates only the bar's visibility.
            if ((dirtyFlags & 0x19l) != 0) {
                if (model != null) {
                    // read model.progressIndicatorVisibility
                    progressIndicatorVisibility = model.getProgressIndicatorVisibility();
                }
            }
            // 0x13 adds 0x2, so property 101 updates only the label text.
            if ((dirtyFlags & 0x13l) != 0) {
                if (model != null) {
                    // read model.progressButtonText
                    progressButtonText = model.getProgressButtonText();
                }
            }
            // 0x15 adds 0x4, so property 77 updates only the label's visibility.
            if ((dirtyFlags & 0x15l) != 0) {
                if (model != null) {
                    // read model.textVisibility
                    textVisibility = model.getTextVisibility();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19l) != 0) {
            this.progressBar.setVisibility(progressIndicatorVisibility);
        }
        if ((dirtyFlags & 0x13l) != 0) {
            TextViewBindingAdapter.setText(this.labelView, progressButtonText);
        }
        if ((dirtyFlags & 0x15l) != 0) {
            this.labelView.setVisibility(textVisibility);
        }
    }
}
