/*
 * Abstract base for the address row binding: it holds the three row views and the bound item,
 * while a subclass supplies setAddressItem and the update logic. The inflate helpers build the
 * list_item_address layout through DataBindingUtil and cast the result to this type. When no
 * component is given, they use the default component.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.addresssearch.LocationItemViewModel;

public abstract class AddressListItemBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView primaryText;
    public final TextView secondaryText;
    /**
     * Written by the subclass setter; null until an item is set, and getAddressItem returns it as
     * is.
     */
    protected LocationItemViewModel addressItem;

    protected AddressListItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ImageView addressIcon, TextView addressMainText, TextView addressSubText) {
        super(bindingComponent, root_, localFieldCount);
        this.iconView = addressIcon;
        this.primaryText = addressMainText;
        this.secondaryText = addressSubText;
    }
    public LocationItemViewModel getAddressItem() {
        return addressItem;
    }

    public abstract void setAddressItem(LocationItemViewModel addressItem);
    public static AddressListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AddressListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on the binding produced for list_item_address being a subclass of this
        // type.
        return (AddressListItemBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_address, root, attachToRoot, bindingComponent);
    }
}
