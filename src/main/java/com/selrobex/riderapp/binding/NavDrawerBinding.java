/*
 * Declares the handles for the navigation drawer layout and holds the bound NavDrawerViewModel.
 * This includes an included header exposed as a nested NavDrawerBinding2. The constructor stores
 * each view and registers the header as a contained binding of this one. A subclass implements
 * setViewModel and supplies the views. The RecyclerView passed in as cityList is exposed as
 * citySwitcherList.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel;

public abstract class NavDrawerBinding extends ViewDataBinding {
    public final TextView accountText;

    public final RecyclerView citySwitcherList;

    public final CoordinatorLayout coordinatorLayout;

    public final TextView footerText;

    public final TextView helpText;

    public final TextView homeText;

    public final LinearLayout navItems;

    /**
     * Child binding for the included header; the subclass forwards the view model, the lifecycle
     * owner and invalidations to it.
     */
    public final NavDrawerBinding2 navHeader;

    public final NestedScrollView navItemsScrollView;

    public final TextView logoutText;

    public final TextView ridesText;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView versionText;

    /**
     * Null until setViewModel runs; the subclass's click handling and property reads skip their
     * work while it is null.
     */
    protected NavDrawerViewModel mViewModel;

    protected NavDrawerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView accountText, RecyclerView cityList,
            LinearLayout navItems, TextView subtitleText, TextView homeText,
            TextView ridesText, TextView helpText,
            TextView titleText, NavDrawerBinding2 navHeader, NestedScrollView navItemsScrollView,
            TextView footerText, TextView logoutText, TextView versionText,
            CoordinatorLayout coordinatorLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountText = accountText;
        this.citySwitcherList = cityList;
        this.navItems = navItems;
        this.subtitleText = subtitleText;
        this.homeText = homeText;
        this.ridesText = ridesText;
        this.helpText = helpText;
        this.titleText = titleText;
        this.navHeader = navHeader;
        // Called only after navHeader is assigned, so the header is linked to this binding as its
        // container; calling it earlier would pass null.
        setContainedBinding(this.navHeader);
        this.navItemsScrollView = navItemsScrollView;
        this.footerText = footerText;
        this.logoutText = logoutText;
        this.versionText = versionText;
        this.coordinatorLayout = coordinatorLayout;
    }

    public NavDrawerViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(NavDrawerViewModel viewModel);
}
