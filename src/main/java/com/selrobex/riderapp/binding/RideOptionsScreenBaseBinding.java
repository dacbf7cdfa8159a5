/*
 * Abstract binding base for the ride-options screen. It holds the header text and icon, back and
 * action buttons, the origin/destination view, the options list and an included error-screen
 * binding. It also stores back and action click listeners and a RideOptionsViewModel; the getters
 * read these protected fields, while subclasses implement the setters that assign them and
 * schedule a rebind.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.OrigDestView;

public abstract class RideOptionsScreenBaseBinding extends ViewDataBinding {
    protected View.OnClickListener actionClickListener;
    protected View.OnClickListener backClickListener;
    public final ImageButton backButton;
    public final ImageView arrowIcon;
    public final Barrier headerBarrier;
    public final Guideline startGuideline;
    public final ConstraintLayout rootLayout;
    public final TextView timeLeftText;
    public final RecyclerView rideOptionsList;
    public final TextView actionButton;
    public final OrigDestView origDestView;
    public final RideOptionBinding errorScreen;
    protected RideOptionsViewModel viewModel;

    /**
     * Every view arrives already found by the subclass, so this constructor only stores them, in
     * the parameter order the subclass passes.
     */
    protected RideOptionsScreenBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView timeLeftText, ImageView arrowIcon, Guideline startGuideline, Barrier headerBarrier, ImageButton backButton, OrigDestView origDestView, RideOptionBinding errorScreen, RecyclerView rideOptionsList, TextView actionButton, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeLeftText = timeLeftText;
        this.arrowIcon = arrowIcon;
        this.startGuideline = startGuideline;
        this.headerBarrier = headerBarrier;
        this.backButton = backButton;
        this.origDestView = origDestView;
        this.errorScreen = errorScreen;
        // Registers errorScreen as a child binding as soon as it is stored, so it is tied to this
        // binding before any rebind.
        setContainedBinding(this.errorScreen);
        this.rideOptionsList = rideOptionsList;
        this.actionButton = actionButton;
        this.rootLayout = rootLayout;
    }

    public View.OnClickListener getActionClickListener() {
        return actionClickListener;
    }

    public abstract void setActionClickListener(View.OnClickListener onClickListener);

    public View.OnClickListener getBackClickListener() {
        return backClickListener;
    }

    public abstract void setBackClickListener(View.OnClickListener onClickListener);

    public RideOptionsViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(RideOptionsViewModel rideOptionsViewModel);
}
