/*
 * Binds an AddressSearchViewModel to an address search layout and updates only the views whose
 * inputs changed, using a bit mask of dirty flags. Setting the view model registers it as observed
 * local field 0, so its property-change callbacks arrive in onFieldChange, which maps each known
 * property id to a bit. executeBindings snapshots and clears the mask, reads the container and tab
 * visibilities the set bits call for, and applies them to the views. The mask is only read or
 * written inside synchronized(this) blocks, and bit 0x8 stands for a full refresh.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchViewModel;

public class AddressListBinding extends AddressSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their index in the bindings array, so
     * mapBindings puts the toolbar at index 7 and the clear button at index 9. Indices 0 to 2 have
     * no entry here, so those views are not found through this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.save_to_profile_overlay, 3);
        sViewsWithIds.put(R.id.favorites_recycler_view, 4);
        sViewsWithIds.put(R.id.vp_addresses, 5);
        sViewsWithIds.put(R.id.address_recycler_view, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.searchEditText, 8);
        sViewsWithIds.put(R.id.clearButton, 9);
    }

    // views
    private final ConstraintLayout rootLayout;

    // dirty flag
    private long mDirtyFlags = -1L;

    public AddressListBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the length of the bindings array, and the private constructor reads indices 0
        // through 9 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AddressListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Only the view model is observed, at
        // local field 0. Each cast must match the index that the same view gets from sViewsWithIds
        // or from mapBindings.
        super(bindingComponent, root, 1,
                (RecyclerView) bindings[6],
                (Button) bindings[9],
                (RecyclerView) bindings[4],
                (FrameLayout) bindings[2],
                (View) bindings[3],
                (EditText) bindings[8],
                (Toolbar) bindings[7],
                (ViewPager) bindings[5],
                (TabLayout) bindings[1]);
        // Clears the tags that mapBindings used to find these views once the views have been
        // captured.
        containerFrame.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is never set by a property change, but it lies inside both 0xd and 0xb. That
            // makes the next executeBindings read and apply both visibilities.
            mDirtyFlags = 0x8L;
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
    public void setViewModel(AddressSearchViewModel viewModel) {
        // Swaps the object observed at local field 0, so later property changes on the new view
        // model reach onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        super.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewModel((AddressSearchViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a view-model property id into a dirty bit: 0 (a change notified for the whole object)
     * gives 0x1, 32 gives 0x2 and 128 gives 0x4. Returning true asks for a rebind, and any other
     * id returns false and is ignored.
     */
    private boolean onChangeViewModel(AddressSearchViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 128) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the mask under the lock means a change that arrives while the
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressSearchViewModel viewModel = super.viewModel;
        int searchingFavoritesViewGone = 0;
        int showTabsVisible = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8, so the container visibility is re-read when the view model is
            // replaced, when property 128 changes, or on a full refresh. For example, if only
            // property 32 changed, dirtyFlags is 0x2 and 0x2 & 0xd is 0, so the container is left
            // alone.
            if ((dirtyFlags & 0xdL) != 0) {
                // With a null view model the local stays 0, which is View.VISIBLE.
                if (viewModel != null) {
                    // read viewModel.containerVisibility
                    searchingFavoritesViewGone = viewModel.getContainerVisibility();
                }
            }
            // 0xb is 0x1|0x2|0x8, so the tab visibility follows the view model being replaced,
            // property 32, or a full refresh.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.tabsVisibility
                    showTabsVisible = viewModel.getTabsVisibility();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            containerFrame.setVisibility(searchingFavoritesViewGone);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            tabLayout.setVisibility(showTabsVisible);
        }
    }
}
