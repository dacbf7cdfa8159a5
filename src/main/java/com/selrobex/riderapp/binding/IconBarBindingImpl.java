/*
 * Binds an IconBarView.ToolbarObservable to the icon bar views, tracking which of its properties
 * changed as bits in mDirtyFlags. setIconBar and onChangeIconBar set bits, and invalidateAll sets
 * the full-refresh bit. executeBindings copies and clears the mask under the object lock, calls
 * only the getters whose bits are set, and pushes the values to the background, the button and the
 * title. The constructor maps five views from the inflated root before any binding runs.
 */
package com.selrobex.riderapp.binding;

import android.view.View;

import com.selrobex.riderapp.dynamic.signup.iconbar.IconBarView;

public class IconBarBindingImpl extends IconBarBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions still get fixed slots in the bindings array:
        // statusbar_background at 3 and icon_guideline at 4, matching the casts in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selrobex.riderapp.R.id.statusbar_background, 3);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.icon_guideline, 4);
    }
    /**
     * Bit 0x1 is the model reference, bits 0x2 to 0x10 are single model properties, and 0x20
     * forces every binding. Starting at all ones keeps hasPendingBindings true even before the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public IconBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-slot array from the root so the private constructor can cast
        // each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IconBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, index 0, which setIconBar registers the model in.
        super(bindingComponent, root, 1
            , (android.support.constraint.Guideline) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.iconbarContent.setTag(null);
        this.iconButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask with the full-refresh bit instead of OR-ing it in. Since 0x20
                // is inside every mask tested in executeBindings, all four view updates run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setIconBar(IconBarView.ToolbarObservable IconBar) {
        // Registering in slot 0 moves the property-change subscription to the new model, so its
        // later changes reach onChangeIconBar. Bit 0x1 then refreshes all four views, because 0x1
        // appears in every mask.
        updateRegistration(0, IconBar);
        this.mIconBar = IconBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIconBar((IconBarView.ToolbarObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIconBar(IconBarView.ToolbarObservable IconBar, int fieldId) {
        // fieldId 0 means the whole model changed and marks bit 0x1, which every view update
        // tests. Each other recognised id marks one bit, and unknown ids return false, reporting
        // no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 166) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so flags set by another thread during this update
        // survive for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener iconBarOnClickListener = null;
        java.lang.CharSequence iconBarTitle = null;
        com.selrobex.riderapp.dynamic.signup.iconbar.IconBarView.ToolbarObservable iconBar = mIconBar;
        int iconBarNavIconVisibility2 = 0;
        android.graphics.drawable.Drawable iconBarToolbarDrawable2 = null;

        // 0x3f is the union of all six bits. For example, a change that marked only 0x2 passes
        // this test and then only the 0x23 check below, so only the background drawable is read
        // and applied.
        if ((dirtyFlags & 0x3fL) != 0) {
                // With a null model each local keeps its default (null drawable, null listener,
                // null title, visibility 0), so the views are cleared rather than skipped.
                if (((dirtyFlags & 0x23L) != 0) && (iconBar != null)) {
                    // read iconBar.toolbarDrawable2
                    iconBarToolbarDrawable2 = iconBar.getToolbarDrawable();
                }
                if (((dirtyFlags & 0x29L) != 0) && (iconBar != null)) {
                    // read iconBar.onClickListener
                    iconBarOnClickListener = iconBar.getOnClickListener();
                }
                if (((dirtyFlags & 0x31L) != 0) && (iconBar != null)) {
                    // read iconBar.title
                    iconBarTitle = iconBar.getTitle();
                }
                if (((dirtyFlags & 0x25L) != 0) && (iconBar != null)) {
                    // read iconBar.navIconVisibility2
                    iconBarNavIconVisibility2 = iconBar.getNavIconVisibility();
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.iconbarContent, iconBarToolbarDrawable2);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.iconButton.setVisibility(iconBarNavIconVisibility2);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.iconButton.setOnClickListener(iconBarOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, iconBarTitle);
        }
    }
}
