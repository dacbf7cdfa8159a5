/*
 * Binds a RouteListViewModel to a screen with a toolbar and a schedule RecyclerView; the only
 * value pushed is the model's adapter, set on the list. The toolbar view comes from ToolbarBinding
 * and is located by id, while the root layout and the list are kept here. Flags follow the same
 * take-and-clear scheme as the other bindings, with just a model bit and an invalidateAll bit.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.schedules.RouteScheduleAdapter;
import com.selrobex.riderapp.dynamic.schedules.RouteListViewModel;
import com.selrobex.riderapp.dynamic.util.binding.RecyclerViewBindings;

public class ScheduleListBinding extends ToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar is found by its resource id and placed in slot 2 of the bindings array; the
        // constructor hands it from there to ToolbarBinding.
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    private final LinearLayout rootLayout;
    private final RecyclerView scheduleList;

    public ScheduleListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ScheduleListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.support.v7.widget.Toolbar) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scheduleList = (android.support.v7.widget.RecyclerView) bindings[1];
        this.scheduleList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public void setScheduleViewModel(RouteListViewModel ScheduleViewModel) {
        // Observer slot 0 watches the model, and bit 0x1 makes the next pass fetch the adapter
        // again.
        updateRegistration(0, ScheduleViewModel);
        this.scheduleViewModel = ScheduleViewModel;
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
                return onChangeScheduleViewModel((RouteListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only id 0, the all-properties notification, is handled. A notification for a single property
     * returns false and leaves the list's adapter unchanged.
     */
    private boolean onChangeScheduleViewModel(RouteListViewModel ScheduleViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RouteScheduleAdapter scheduleViewModelAdapter = null;
        com.selrobex.riderapp.dynamic.schedules.RouteListViewModel scheduleViewModel = this.scheduleViewModel;

        // Both blocks share mask 0x3 (model or invalidateAll); with a null model the list is given
        // a null adapter.
        if ((dirtyFlags & 0x3L) != 0) {


                if (scheduleViewModel != null) {
                    // read scheduleViewModel.adapter
                    scheduleViewModelAdapter = scheduleViewModel.getAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            RecyclerViewBindings.setAdapter(this.scheduleList, scheduleViewModelAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scheduleViewModel
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
