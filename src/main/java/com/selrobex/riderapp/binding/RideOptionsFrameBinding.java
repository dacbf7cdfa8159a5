/*
 * Abstract data-binding base for a layout that holds a content FrameLayout and an included
 * no-network banner. It exposes a click listener and a RideOptionsViewModel through getters;
 * subclasses implement the setters that store them, mark dirty state and rebind.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;

public abstract class RideOptionsFrameBinding extends ViewDataBinding {
    public final FrameLayout content;
    protected View.OnClickListener clickListener;
    public final BannerBinding noNetworkBanner;
    protected RideOptionsViewModel viewModel;

    protected RideOptionsFrameBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, BannerBinding noNetworkBanner, FrameLayout content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noNetworkBanner = noNetworkBanner;
        // Registers the banner as a child binding, so its rebind requests go through this binding.
        setContainedBinding(this.noNetworkBanner);
        this.content = content;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public abstract void setClickListener(View.OnClickListener onClickListener);

    public RideOptionsViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(RideOptionsViewModel rideOptionsViewModel);
}
