/*
 * Holds the three views of the image detail layout (a back button, an image pager and a page
 * indicator), plus the view model and click handler that a subclass pushes into them. The view
 * references are final and set once by the constructor. The two bound values are only read back
 * here; subclasses implement the setters that store them and schedule a rebind.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel;
import com.selrobex.riderapp.views.PhotoViewFixViewPager;
import com.rd.PageIndicatorView;

public abstract class ImageDetailBaseBinding extends ViewDataBinding {

    public final ImageButton backButton;
    public final PhotoViewFixViewPager imagePager;
    public final PageIndicatorView pageIndicator;
    protected ImageDetailViewModel viewModel;
    protected View.OnClickListener clickHandler;

    /**
     * Takes views the subclass has already found in the inflated layout; the local field count
     * goes to ViewDataBinding, which sizes its list of observed objects from it.
     */
    protected ImageDetailBaseBinding(DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , ImageButton backButton
        , PhotoViewFixViewPager imagePager
        , PageIndicatorView pageIndicator
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.imagePager = imagePager;
        this.pageIndicator = pageIndicator;
    }
    public ImageDetailViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(ImageDetailViewModel ViewModel);
    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    public abstract void setClickHandler(View.OnClickListener ClickHandler);
}
