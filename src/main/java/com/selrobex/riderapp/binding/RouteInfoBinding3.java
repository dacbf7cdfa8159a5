/*
 * Declares the typed view holder for a route-schedule screen with a tab layout, a view pager and a
 * toolbar. It keeps the RouteScheduleViewModel that a subclass applies through the abstract
 * setter, and the getter returns the last value stored.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleViewModel;

public abstract class RouteInfoBinding3 extends ViewDataBinding {
  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  public final Toolbar toolbar;

  protected RouteScheduleViewModel mRouteInfoViewModel;

  protected RouteInfoBinding3(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TabLayout tabLayout, ViewPager viewPager, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.toolbar = toolbar;
  }

  public RouteScheduleViewModel getRouteInfoViewModel() {
    return mRouteInfoViewModel;
  }

  public abstract void setRouteInfoViewModel(RouteScheduleViewModel routeInfoViewModel);
}
