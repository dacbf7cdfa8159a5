/*
 * Presenter for the support screen; it adds nothing and only hands its view to NetworkPresenter.
 */
package com.selrobex.riderapp.fragments.support;

import com.selrobex.riderapp.base.NetworkPresenter;

class SupportPresenter extends NetworkPresenter<SupportView> {

    public SupportPresenter(SupportView view) {
        super(view);
    }
}
