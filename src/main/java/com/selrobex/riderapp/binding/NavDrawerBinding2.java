/*
 * Abstract base for the navigation drawer profile header: it holds the header's eight views and
 * the NavDrawerViewModel, leaving setViewModel to a subclass. It has no inflate helpers and no
 * getter for the view model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel;

public abstract class NavDrawerBinding2 extends ViewDataBinding {
    public final TextView nameView;
    public final LinearLayout profileLayout;
    public final TextView passLabel;
    public final ImageView avatarView;
    public final FrameLayout profilePhotoFrame;
    public final TextView phoneView;
    public final TextView idView;
    public final ImageView wheelchairIcon;
    /**
     * Written by the subclass setViewModel; null until then.
     */
    protected NavDrawerViewModel viewModel;

    protected NavDrawerBinding2(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , TextView navDrawerName, LinearLayout profileLayout, TextView passLabel
        , ImageView profileAvatar, FrameLayout profilePhotoFrame, TextView profilePhone
        , TextView passId, ImageView iconWheelchair) {
        // Each view is stored under a field name that can differ from its parameter: for example,
        // profileAvatar becomes avatarView and passId becomes idView.
        super(bindingComponent, root_, localFieldCount);
        this.nameView = navDrawerName;
        this.profileLayout = profileLayout;
        this.passLabel = passLabel;
        this.avatarView = profileAvatar;
        this.profilePhotoFrame = profilePhotoFrame;
        this.phoneView = profilePhone;
        this.idView = passId;
        this.wheelchairIcon = iconWheelchair;
    }
    public abstract void setViewModel(NavDrawerViewModel viewModel);
}
