/*
 * Pairs the fragment class to navigate to with an optional Bundle of arguments; the one-argument
 * constructor leaves the Bundle null, so callers of getArguments see null in that case.
 */
package com.selrobex.riderapp.models;

import android.os.Bundle;

import com.selrobex.riderapp.fragments.BaseMvpFragment;

public class NavParameter {
    private Class<? extends BaseMvpFragment> fragmentClass;
    private Bundle parameters;

    public NavParameter(Class<? extends BaseMvpFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public NavParameter(Class<? extends BaseMvpFragment> fragmentClass, Bundle parameters) {
        this.fragmentClass = fragmentClass;
        this.parameters = parameters;
    }

    public Class<? extends BaseMvpFragment> getFragmentClass () {
        return fragmentClass;
    }

    public Bundle getArguments () {
        return parameters;
    }
}
