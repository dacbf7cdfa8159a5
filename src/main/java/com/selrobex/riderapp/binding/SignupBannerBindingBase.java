/*
 * Declares a banner binding's views and bindable variables: three views fixed at construction,
 * plus a view model and two click listeners that a subclass sets and binds.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.SignupViewModel;

public abstract class SignupBannerBindingBase extends ViewDataBinding {
    public final ConstraintLayout bannerContainer;
    public final TextView bannerAction;
    public final TextView simpleBannerMessage;

    /**
     * Protected and without getters: the subclass setters write these fields and its
     * executeBindings reads them.
     */
    protected SignupViewModel mViewModel;
    protected View.OnClickListener mContainerClickListener;
    protected View.OnClickListener mMessageClickListener;

    protected SignupBannerBindingBase(DataBindingComponent bindingComponent,
                                      View root, int localFieldCount, ConstraintLayout bannerContainer,
                                      TextView bannerAction,
                                      TextView simpleBannerMessage) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.bannerAction = bannerAction;
        this.simpleBannerMessage = simpleBannerMessage;
    }

    public abstract void setViewModel(SignupViewModel viewModel);
    public abstract void setContainerClickListener(View.OnClickListener containerClickListener);
    public abstract void setMessageClickListener(View.OnClickListener messageClickListener);

}
