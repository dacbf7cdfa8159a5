/*
 * Gives the address routes layout a typed binding: it exposes the layout's RecyclerView and keeps
 * an AddressSearchState that a subclass binds to that list. The two static inflate methods inflate
 * R.layout.address_routes_view through DataBindingUtil and cast the result, so the layout must
 * yield an AddressRoutesViewBinding.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchState;

public abstract class AddressRoutesViewBinding extends ViewDataBinding {
    public final RecyclerView routesList;
    protected AddressSearchState addressRoutesViewModel;

    protected AddressRoutesViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RecyclerView routesList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.routesList = routesList;
    }

    public AddressSearchState getAddressRoutesViewModel() {
        return addressRoutesViewModel;
    }

    /**
     * The getter only returns the field; storing the state and scheduling a redraw is up to the
     * implementation.
     */
    public abstract void setAddressRoutesViewModel(AddressSearchState addressRoutesViewModel);

    public static AddressRoutesViewBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component; the overload below takes an explicit one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AddressRoutesViewBinding inflate(LayoutInflater inflater,
            DataBindingComponent _bindingComponent) {
        // The parent is null and attach is false, so the caller must add the returned binding's
        // root view to a hierarchy itself.
        return (AddressRoutesViewBinding) DataBindingUtil.inflate(inflater, R.layout.address_routes_view, null, false, _bindingComponent);
    }
}
