/*
 * Base type for the favorite work row, whose layout is list_item_favorite_work. It exposes
 * addressText, keeps the AddressItemViewModel that the subclass stores in mItem, and provides
 * inflate helpers. The shorter inflate fills in DataBindingUtil's default component and delegates
 * to the longer one. The longer one inflates the layout into a binding, attached to root only when
 * attachToRoot is true.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel;

public abstract class FavoriteWorkItemBinding extends ViewDataBinding {

    public final TextView addressText;
    /**
     * Stays null until the subclass's setItem runs.
     */
    protected AddressItemViewModel mItem;

    protected FavoriteWorkItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView addressText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.addressText = addressText;
    }

    public AddressItemViewModel getItem() {
        return mItem;
    }

    public abstract void setItem(AddressItemViewModel item);

    public static FavoriteWorkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FavoriteWorkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FavoriteWorkItemBinding>inflate(inflater, R.layout.list_item_favorite_work, root, attachToRoot, bindingComponent);
    }
}
