/*
 * A single static helper that assigns the given view-model factory directly to an
 * ImageDetailFragment's viewModelFactory field, replacing any earlier value.
 */
package com.selrobex.riderapp.dynamic.imagedetail;

import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class ImageDetailFragmentMembersInjector {
    public static void injectCoreComponent(ImageDetailFragment instance, MultiViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
