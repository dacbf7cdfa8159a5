/*
 * Declares the typed view holder for the address_recent_view layout. It exposes the empty-state
 * TextView and the RecyclerView and keeps the SearchResultsViewModel that drives them. How that
 * model is applied is left to a subclass through the abstract setter, while the getter returns the
 * last value stored. The static inflate methods build an instance through DataBindingUtil, which
 * picks the concrete binding for that layout.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.addresssearch.SearchResultsViewModel;

public abstract class AddressRecentBinding extends ViewDataBinding {
  public final TextView emptyView;

  public final RecyclerView recyclerView;

  protected SearchResultsViewModel mAddressRecentViewModel;

  protected AddressRecentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView emptyView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  public SearchResultsViewModel getAddressRecentViewModel() {
    return mAddressRecentViewModel;
  }

  public abstract void setAddressRecentViewModel(SearchResultsViewModel addressRecentViewModel);

  public static AddressRecentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself; the one-argument form passes the default binding component.
   */
  public static AddressRecentBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    return (AddressRecentBinding)DataBindingUtil.inflate(inflater, R.layout.address_recent_view, null, false, bindingComponent);
  }
}
