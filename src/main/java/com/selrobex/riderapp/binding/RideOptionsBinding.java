/*
 * Declares the views of a ride options screen and the view model they bind to: a map, a pager, a
 * time-left text, two floating buttons, a dim view, a guideline and a coordinator layout. A
 * subclass fills the views through the constructor and implements setViewModel. There is no
 * getter, so the model can be read only from subclasses and this package.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMap;

public abstract class RideOptionsBinding extends ViewDataBinding {

  public final View dimView;
  public final Guideline guideline;
  public final CoordinatorLayout coordinator;
  public final FloatingActionButton backButton;
  public final RideOptionsMap map;
  public final TextView timeLeftText;
  public final FloatingActionButton fab;
  public final ViewPager pager;
  /**
   * Null until setViewModel runs; the subclass checks it for null before each read.
   */
  protected RideOptionsViewModel viewModel;

  protected RideOptionsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View dimView, Guideline guideline,
                               CoordinatorLayout coordinator, FloatingActionButton backButton, RideOptionsMap map, TextView timeLeftText,
                               FloatingActionButton fab, ViewPager pager) {
    super(bindingComponent, root, localFieldCount);
    this.dimView = dimView;
    this.guideline = guideline;
    this.coordinator = coordinator;
    this.backButton = backButton;
    this.map = map;
    this.timeLeftText = timeLeftText;
    this.fab = fab;
    this.pager = pager;
  }

  public abstract void setViewModel(RideOptionsViewModel viewModel);
}
