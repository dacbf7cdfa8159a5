/*
 * Applies a RouteScheduleViewModel to the route-schedule layout: the tab layout's visibility and
 * the view pager's adapter come from the model, and the toolbar is only looked up. In mDirtyFlags,
 * 0x1 marks a new or wholly changed model, 0x2 the tab-visibility property (id 32) and 0x4 a full
 * refresh. executeBindings reads and applies only what the set bits require.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteSchedulePagerAdapter;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleViewModel;

public class RouteInfoBindingImpl2 extends RouteInfoBinding3  {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
      sIncludes = null;
      // The toolbar is found by id into slot 3; slots 0 to 2 hold the root LinearLayout, the tab
      // layout and the pager.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 3);
  }
  // views
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public RouteInfoBindingImpl2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RouteInfoBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.support.design.widget.TabLayout) bindings[1]
        , (android.support.v4.view.ViewPager) bindings[2]
        , (android.support.v7.widget.Toolbar) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tabLayout.setTag(null);
    this.viewPager.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
  public void setRouteInfoViewModel(RouteScheduleViewModel routeInfoViewModel) {
    // Watching local field 0 makes whole-object and tab-visibility notifications from the model
    // reach onChangeRouteInfoViewModel.
    updateRegistration(0, routeInfoViewModel);
    this.mRouteInfoViewModel = routeInfoViewModel;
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
            return onChangeRouteInfoViewModel((RouteScheduleViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRouteInfoViewModel(RouteScheduleViewModel RouteInfoViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 32) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taken and cleared under the lock, so notifications that arrive during the pass schedule
      // another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int routeInfoViewModelTabVisibility = 0;
    RouteSchedulePagerAdapter routeInfoViewModelPagerAdapter = null;
    RouteScheduleViewModel routeInfoViewModel = mRouteInfoViewModel;

    // 0x7 includes every bit, so tab visibility is reread on any change; with a null model it
    // stays 0 (View.VISIBLE).
    if ((dirtyFlags & 0x7L) != 0) {
            if (routeInfoViewModel != null) {
                    // read routeInfoViewModel.getTabVisibility()
                    routeInfoViewModelTabVisibility = routeInfoViewModel.getTabVisibility();
            }
        // Example: property 32 fires and sets only 0x2. That bit misses 0x5, so the adapter is
        // neither reread nor reset on the pager.
        if((dirtyFlags & 0x5L) != 0 && routeInfoViewModel != null) {
                // read routeInfoViewModel.getPagerAdapter()
                routeInfoViewModelPagerAdapter = routeInfoViewModel.getPagerAdapter();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.tabLayout.setVisibility(routeInfoViewModelTabVisibility);
    }
    if ((dirtyFlags & 0x5L) != 0) {
            // A null model leads to a null adapter being set on the pager.
            this.viewPager.setAdapter(routeInfoViewModelPagerAdapter);
    }
  }
}
