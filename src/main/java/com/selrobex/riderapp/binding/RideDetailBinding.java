/*
 * Declares the typed view holder for the ride-detail screen. It exposes the drawer, the root
 * constraint layout, the map, both boarding-pass views, the view pager, two floating action
 * buttons and the nested ride-complete binding. It also keeps four inputs (two view models, a
 * pager adapter and a ConfirmationViewModel) that subclasses apply through the abstract setters.
 * The getters only return the last value stored by those setters.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.selrobex.riderapp.dialogs.ConfirmationViewModel;
import com.selrobex.riderapp.dynamic.ride_detail.CollapsedBoardingPassView;
import com.selrobex.riderapp.dynamic.ride_detail.ExpandedBoardingPassView;
import com.selrobex.riderapp.dynamic.ride_detail.RideCompleteViewModel;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailChariotMap;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewPager;
import com.selrobex.riderapp.dynamic.ride_detail.RideSegmentAdapter;

public abstract class RideDetailBinding extends ViewDataBinding {
  public final Barrier barrierFabBottom;

  public final ConstraintLayout rootLayout;

  public final FloatingActionButton rideDetailFab;

  public final DrawerLayout drawerLayout;

  public final RideCompleteBinding rideCompleteBinding;

  public final RideDetailChariotMap chariotMap;

  public final CollapsedBoardingPassView collapsedPassView;

  public final ExpandedBoardingPassView expandedPassView;

  public final FloatingActionButton locationFab;

  public final RideDetailViewPager viewPager;

  /**
   * Holds the inputs last passed to the matching setters, which subclasses read when binding; each
   * starts null.
   */
  protected RideCompleteViewModel mRideCompleteViewModel;

  protected RideDetailViewModel mRideDetailViewModel;

  protected RideSegmentAdapter mPagerAdapter;

  protected ConfirmationViewModel mTripInfo;

  protected RideDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierFabBottom, ConstraintLayout rootLayout, FloatingActionButton rideDetailFab,
      DrawerLayout drawerLayout, RideCompleteBinding rideCompleteBinding,
      RideDetailChariotMap chariotMap, CollapsedBoardingPassView collapsedPassView,
      ExpandedBoardingPassView expandedPassView, FloatingActionButton locationFab,
      RideDetailViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierFabBottom = barrierFabBottom;
    this.rootLayout = rootLayout;
    this.rideDetailFab = rideDetailFab;
    this.drawerLayout = drawerLayout;
    this.rideCompleteBinding = rideCompleteBinding;
    // Marks the nested ride-complete binding as contained in this one so the parent can run its
    // bindings; the field is assigned first because the call receives it.
    setContainedBinding(this.rideCompleteBinding);
    this.chariotMap = chariotMap;
    this.collapsedPassView = collapsedPassView;
    this.expandedPassView = expandedPassView;
    this.locationFab = locationFab;
    this.viewPager = viewPager;
  }

  public RideCompleteViewModel getRideCompleteViewModel() {
    return mRideCompleteViewModel;
  }

  /**
   * Each abstract setter is implemented by the subclass, which stores into the protected field,
   * records a dirty bit and schedules a rebind.
   */
  public abstract void setRideCompleteViewModel(RideCompleteViewModel rideCompleteViewModel);

  public RideDetailViewModel getRideDetailViewModel() {
    return mRideDetailViewModel;
  }

  public abstract void setRideDetailViewModel(RideDetailViewModel rideDetailViewModel);

  public RideSegmentAdapter getPagerAdapter() {
    return mPagerAdapter;
  }

  public abstract void setPagerAdapter(RideSegmentAdapter pagerAdapter);

  public ConfirmationViewModel getTripInfo() {
    return mTripInfo;
  }

  public abstract void setTripInfo(ConfirmationViewModel tripInfo);
}
