/*
 * Declares the photo and text view handles of the image detail layout, plus two bound variables:
 * an ImageDetailItem listener and an ImageDetailViewModel. Each variable lives in a protected
 * field that its getter returns. Assigning it is left to the abstract setters that a subclass
 * implements.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailItem;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel;
import com.github.chrisbanes.photoview.PhotoView;

public abstract class ImageDetailBinding extends ViewDataBinding {
    public final PhotoView photoView;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Null until setListener runs; getListener returns it exactly as stored.
     */
    protected ImageDetailItem listener;

    protected ImageDetailViewModel viewModel;

    protected ImageDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, PhotoView photoView, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.photoView = photoView;
        this.subtitleText = subtitleText;
    }

    public ImageDetailItem getListener() {
        return listener;
    }

    public abstract void setListener(ImageDetailItem listener);

    public ImageDetailViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(ImageDetailViewModel viewModel);
}
