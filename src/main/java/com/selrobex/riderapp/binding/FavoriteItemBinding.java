/*
 * Abstract base for the favorite row: one label view and the AddressItemViewModel it shows, with
 * setFavoriteItem left to a subclass. The inflate helpers build list_item_favorite through
 * DataBindingUtil and cast the result to this type, falling back to the default component when
 * none is given.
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

public abstract class FavoriteItemBinding extends ViewDataBinding {
    public final TextView labelView;
    /**
     * Null until set through a subclass setter; getFavoriteItem returns it as is.
     */
    protected AddressItemViewModel favoriteItem;

    protected FavoriteItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , TextView favoriteLabel) {
        super(bindingComponent, root_, localFieldCount);
        this.labelView = favoriteLabel;
    }
    public AddressItemViewModel getFavoriteItem() {
        return favoriteItem;
    }

    public abstract void setFavoriteItem(AddressItemViewModel favoriteItem);
    public static FavoriteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FavoriteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on the binding produced for list_item_favorite being a subclass of this
        // type.
        return (FavoriteItemBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_favorite, root, attachToRoot, bindingComponent);
    }
}
