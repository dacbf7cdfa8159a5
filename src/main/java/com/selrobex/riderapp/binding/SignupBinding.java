/*
 * Declares the binding for a signup screen. It holds a nested toolbar binding, content and footer
 * containers, a logo, an icon bar, a title and a fragment container. A SignupViewModel and three
 * click listeners are supplied through abstract setters. The constructor registers the toolbar
 * binding as contained in this one, so the toolbar binding has this binding as its container.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.SignupViewModel;
import com.selrobex.riderapp.dynamic.signup.iconbar.IconBarView;

public abstract class SignupBinding extends ViewDataBinding {

    public final SignupBannerBindingBase toolbar;

    public final ConstraintLayout contentContainer;

    public final ImageView logoImage;

    public final IconBarView iconBar;

    public final TextView titleText;

    public final ConstraintLayout footerContainer;

    public final FrameLayout fragmentContainer;

    /**
     * mCallbackBack, mCallbackNext, mCallbackSkip and viewModel are protected so implementations
     * can keep what the setters receive. getViewModel returns viewModel directly, so it is null
     * until setViewModel assigns it.
     */
    protected View.OnClickListener mCallbackBack;

    protected View.OnClickListener mCallbackNext;

    protected View.OnClickListener mCallbackSkip;

    protected SignupViewModel viewModel;

    protected SignupBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SignupBannerBindingBase toolbar, ConstraintLayout contentContainer, ImageView logoImage, IconBarView iconBar, TextView titleText, ConstraintLayout footerContainer, FrameLayout fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        setContainedBinding(this.toolbar);
        this.contentContainer = contentContainer;
        this.logoImage = logoImage;
        this.iconBar = iconBar;
        this.titleText = titleText;
        this.footerContainer = footerContainer;
        this.fragmentContainer = fragmentContainer;
    }

    public SignupViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The three listener setters and this one are the only inputs this binding declares. An
     * implementation decides which views each one reaches.
     */
    public abstract void setViewModel(SignupViewModel viewModel);

    public abstract void setBackClickListener(View.OnClickListener BackClickListener);

    public abstract void setNextClickListener(View.OnClickListener NextClickListener);

    public abstract void setSkipClickListener(View.OnClickListener SkipClickListener);
}
