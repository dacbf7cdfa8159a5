/*
 * Holds references to the views of a search layout and the view model they bind to: two recycler
 * lists, a search input and button, a toolbar, a pager with its tabs, a frame and an overlay view.
 * A subclass supplies the views through the constructor and implements setViewModel.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchViewModel;

public abstract class AddressSearchBinding extends ViewDataBinding {

  public final RecyclerView resultsList;
  public final Button searchButton;
  public final RecyclerView recentList;
  public final FrameLayout containerFrame;
  public final View dimOverlay;
  public final EditText searchInput;
  public final Toolbar toolbar;
  public final ViewPager pager;
  public final TabLayout tabLayout;
  /**
   * Stays null until a subclass's setViewModel assigns it; getViewModel only returns it.
   */
  protected AddressSearchViewModel viewModel;

  /**
   * The views arrive already resolved from the inflated layout, and localFieldCount passes through
   * to the base class as the number of observable slots the subclass registers.
   */
  protected AddressSearchBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView resultsList, Button searchButton,
                                 RecyclerView recentList, FrameLayout containerFrame, View dimOverlay, EditText searchInput, Toolbar toolbar,
                                 ViewPager pager, TabLayout tabLayout) {
    super(bindingComponent, root, localFieldCount);
    this.resultsList = resultsList;
    this.searchButton = searchButton;
    this.recentList = recentList;
    this.containerFrame = containerFrame;
    this.dimOverlay = dimOverlay;
    this.searchInput = searchInput;
    this.toolbar = toolbar;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  public AddressSearchViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(AddressSearchViewModel viewModel);
}
