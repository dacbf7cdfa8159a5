/*
 * Binds a NavDrawerViewModel to the navigation drawer in both directions. executeBindings pushes
 * the city name, chevron rotation, drawer visibility and sheet state into the views, while
 * mNavItemsListener writes sheet-state changes from navItems back through setCityPickerState.
 * Eight PositionClickListener instances route clicks on the drawer texts to onPositionClick, which
 * dispatches by id to a view model method. The header binding receives the same view model,
 * lifecycle owner and invalidations, and executeBindings ends by running its bindings. Every
 * update is gated by bits in mDirtyFlags.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.view.View;

import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel;

public class NavDrawerBindingImpl extends NavDrawerBinding implements com.selrobex.riderapp.views.listeners.PositionClickListener.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        // The header include sits under the LinearLayout in slot 1 and takes binding slot 12,
        // matching the NavDrawerBinding2 cast in the private constructor.
        sIncludes.setIncludes(1, 
            new String[] {"include_nav_header"},
            new int[] {12},
            new int[] {com.selrobex.riderapp.R.layout.include_nav_header});
        // The scroll view and the city switcher list have ids but no expressions, so they get the
        // fixed slots 13 and 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selrobex.riderapp.R.id.nav_items_scroll_view, 13);
        sViewsWithIds.put(com.selrobex.riderapp.R.id.city_switcher_list, 14);
    }
    // views
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback8;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mNavItemsListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.sheetState
            Integer viewModelSheetState = com.selrobex.riderapp.dynamic.navdrawer.BottomSheetBindings.getSheetState(navItems);
            NavDrawerViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setCityPickerState(viewModelSheetState);
            }
        }
    };
    /**
     * Bits: 0x1 is the header binding, 0x2 the model reference, 0x4, 0x8 and 0x10 single model
     * properties, and 0x20 the full refresh that also attaches the click and state listeners.
     */
    private long mDirtyFlags = -1L;
    public NavDrawerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private NavDrawerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots, matching onFieldChange: slot 0 is the header binding and slot 1
        // the view model.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[11]
            , (android.support.v7.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (NavDrawerBinding2) bindings[12]
            , (android.support.v4.widget.NestedScrollView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            );
        this.accountText.setTag(null);
        this.navItems.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.homeText.setTag(null);
        this.ridesText.setTag(null);
        this.helpText.setTag(null);
        this.titleText.setTag(null);
        this.footerText.setTag(null);
        this.logoutText.setTag(null);
        this.versionText.setTag(null);
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 2);
        mCallback6 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 6);
        mCallback5 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 5);
        mCallback7 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 7);
        mCallback3 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 3);
        mCallback1 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 1);
        mCallback4 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 4);
        mCallback8 = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 8);
        // Comes after the listeners are created because the 0x20 pass it schedules attaches them
        // to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every mask in executeBindings, so all bindings and listener
                // attachments rerun. The header is invalidated separately because it keeps its own
                // flags.
                mDirtyFlags = 0x20L;
        }
        navHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts too, so this returns true if either binding has
        // unflushed changes.
        if (navHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(NavDrawerViewModel ViewModel) {
        // Slot 1 subscribes this binding to the new model's property changes. Bit 0x2 then
        // refreshes every value, because 0x2 appears in all four masks.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the header's lifecycle owner the same as this binding's.
        navHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavHeader((NavDrawerBinding2) object, fieldId);
            case 1 :
                return onChangeViewModel((NavDrawerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavHeader(NavDrawerBinding2 NavHeader, int fieldId) {
        // Only a whole-header change (fieldId 0) is recorded, as bit 0x1; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(NavDrawerViewModel ViewModel, int fieldId) {
        // fieldId 0 marks the model bit 0x2. The ids 142, 29 and 69 mark 0x4, 0x8 and 0x10
        // respectively, and each of those bits selects which views refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 142) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so that flags raised during the update are kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelChevronRotation = null;
        java.lang.String viewModelCityName2 = null;
        int viewModelSheetState = 0;
        boolean viewModelIsDrawerOpen = false;
        com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel viewModel = mViewModel;

        // Worked case: fieldId 29 alone gives 0x8, which meets only mask 0x2a. Only
        // getCityPickerState is read and only setSheetState is applied; the other locals keep
        // their defaults unused.
        if ((dirtyFlags & 0x3eL) != 0) {
                if (((dirtyFlags & 0x32L) != 0) && (viewModel != null)) {
                    // read viewModel.chevronRotation
                    viewModelChevronRotation = viewModel.getChevronRotation();
                }
                if (((dirtyFlags & 0x26L) != 0) && (viewModel != null)) {
                    // read viewModel.cityName2
                    viewModelCityName2 = viewModel.getCityName();
                }
                if (((dirtyFlags & 0x22L) != 0) && (viewModel != null)) {
                    // read viewModel.drawerOpen
                    viewModelIsDrawerOpen = viewModel.getDrawerOpen();
                }
                if (((dirtyFlags & 0x2aL) != 0) && (viewModel != null)) {
                    // read viewModel.sheetState
                    viewModelSheetState = viewModel.getCityPickerState();
                }
        }
        // Listeners are attached only on a full refresh. Setting a new model reuses the same
        // listeners, which read mViewModel at click time.
        if ((dirtyFlags & 0x20L) != 0) {
            this.accountText.setOnClickListener(mCallback8);
            com.selrobex.riderapp.dynamic.navdrawer.BottomSheetBindings.addStateListener(this.navItems,
            (android.databinding.InverseBindingListener)mNavItemsListener);
            this.homeText.setOnClickListener(mCallback7);
            this.ridesText.setOnClickListener(mCallback6);
            this.helpText.setOnClickListener(mCallback1);
            this.titleText.setOnClickListener(mCallback5);
            this.footerText.setOnClickListener(mCallback3);
            this.logoutText.setOnClickListener(mCallback2);
            this.versionText.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            com.selrobex.riderapp.dynamic.navdrawer.BottomSheetBindings.setChevronRotation(this.accountText, viewModelChevronRotation);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountText, viewModelCityName2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelCityName2);
        }
        // The drawer visibility and the header's model depend only on 0x2 and 0x20, so
        // property-only changes never hand the header a new model from here.
        if ((dirtyFlags & 0x22L) != 0) {
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.navItems, viewModelIsDrawerOpen);
            this.navHeader.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // A null model passes state 0 here.
            com.selrobex.riderapp.dynamic.navdrawer.BottomSheetBindings.setSheetState(this.navItems, Integer.valueOf(viewModelSheetState));
        }
        // Runs the header's bindings after its model may have been replaced above, so both
        // bindings are current when this returns.
        executeBindingsOn(navHeader);
    }
    // callback impls
    @Override
    public final void onPositionClick(int callbackArg_0, android.view.View callbackArg_1) {
        // callbackArg_0 is the id given to the PositionClickListener at construction. Each case
        // reads mViewModel at click time and does nothing while it is null. Following
        // executeBindings, the ids belong to these views: 1 helpText, 2 logoutText, 3 footerText,
        // 4 versionText, 5 titleText, 6 ridesText, 7 homeText, 8 accountText.
        switch(callbackArg_0) {
            case 1: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToFeedback();
                }
                break;
            }
            case 2: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToRides();
                }
                break;
            }
            case 3: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToPayments();
                }
                break;
            }
            case 4: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToSupport();
                }
                break;
            }
            case 5: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToFreeRides();
                }
                break;
            }
            case 6: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToCharters();
                }
                break;
            }
            case 7: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.navigateToChariotForWork();
                }
                break;
            }
            case 8: {
                NavDrawerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.toggleCityPicker();
                }
                break;
            }
        }
    }
}
