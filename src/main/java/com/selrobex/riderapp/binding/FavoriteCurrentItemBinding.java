/*
 * Abstract base for the current-favorite row: it holds one TextView in addressText and the
 * AddressItemViewModel in mItem, which getFavoriteItem returns. The inflate helpers build
 * list_item_favorite_current through DataBindingUtil and cast the result to this type, using the
 * default component when none is passed.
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

public abstract class FavoriteCurrentItemBinding extends ViewDataBinding {
    public final TextView addressText;
    /**
     * Returned by getFavoriteItem; null until a subclass stores an item here.
     */
    protected AddressItemViewModel mItem;

    protected FavoriteCurrentItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , TextView favoriteLabel) {
        super(bindingComponent, root_, localFieldCount);
        // The view passed in as favoriteLabel is held as addressText.
        this.addressText = favoriteLabel;
    }
    public AddressItemViewModel getFavoriteItem() {
        return mItem;
    }

    public abstract void setFavoriteItem(AddressItemViewModel favoriteItem);
    public static FavoriteCurrentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FavoriteCurrentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on the binding made for list_item_favorite_current extending this type.
        return (FavoriteCurrentItemBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_favorite_current, root, attachToRoot, bindingComponent);
    }
}
