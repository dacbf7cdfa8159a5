/*
 * Base type for a route row binding that holds one RouteItemViewModel and exposes the row's left
 * and right images; the concrete subclass supplies setItem and fills mItem, which getItem returns.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.selrobex.riderapp.dynamic.addresssearch.RouteItemViewModel;

public abstract class AddressResultItemBinding extends ViewDataBinding {

    /**
     * Set only through the subclass's setItem, so getItem returns null until a row has been bound.
     */
    protected RouteItemViewModel mItem;
    public final ImageView imageLeft;
    public final ImageView imageRight;

    protected AddressResultItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView imageLeft
            , ImageView imageRight
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
    }

    public abstract void setItem(RouteItemViewModel item);

    public RouteItemViewModel getItem() {
        return mItem;
    }

}
