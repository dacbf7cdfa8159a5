/*
 * Binds an ImageDetailViewModel and a click handler to the image detail layout. The back button
 * gets the handler and a visibility from the model's chrome flag. The pager gets a page-selected
 * listener that forwards positions to the model. The indicator's visibility follows the model's
 * navigable-images value. Setters and model notifications set bits in mDirtyFlags and request a
 * rebind; executeBindings then takes and clears those bits in one locked step, reads only the
 * model values whose bits are set and pushes them to the views.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.ViewPagerBindings;

public class ImageDetailBinding3 extends ImageDetailBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // reused across rebinds
    private ImageDetailPageListener pageListener;
    private final ConstraintLayout rootLayout;

    public ImageDetailBinding3(DataBindingComponent bindingComponent, View root) {
        // Four slots come back from the layout: 0 is the root, 1 the pager, 2 the back button and
        // 3 the indicator, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImageDetailBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageButton) bindings[2]
                , (com.selrobex.riderapp.views.PhotoViewFixViewPager) bindings[1]
                , (com.rd.PageIndicatorView) bindings[3]
        );
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imagePager.setTag(null);
        this.pageIndicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidateAll bit is kept; every mask in executeBindings (0x12, 0x15,
                // 0x11, 0x19) contains 0x10, so this bit alone makes the next pass update every
                // view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ImageDetailViewModel ViewModel) {
        // Registers the model in observer slot 0 so its property notifications reach
        // onFieldChange; giving a different model replaces the registration on the old one.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(View.OnClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ImageDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 marks the whole model dirty, while 109 and 155 mark only the chrome-visibility or
     * navigable-images bit, so just the matching view refreshes. Any other id returns false, and
     * the base class then requests no rebind.
     */
    private boolean onChangeViewModel(ImageDetailViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 109) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 155) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so a setter that runs while the
        // views are being updated sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        boolean viewModelChromeVisible = false;
        boolean android5xModifierViewModelHasNavigableImages = false;
        com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel viewModel = this.viewModel;
        ImageDetailPageListener viewModelPageListenerWithViewModelViewModel = null;

        // 0x1d is the union of the bits that need a model read, so a change to the click handler
        // alone (0x2) skips every getter. Example: a chromeVisible notification sets 0x4; only
        // 0x15 matches it, so only getChromeVisibility is read and only the back button's
        // visibility is set.
        if ((dirtyFlags & 0x1dL) != 0) {


            if (((dirtyFlags & 0x11L) != 0)) {

                    if (viewModel != null) {
                        if (pageListener == null) {
                            pageListener = new ImageDetailPageListener();
                        }
                        // For a non-null model withViewModel returns the listener itself; with a
                        // null model this local stays null and null is what the pager receives
                        // below.
                        viewModelPageListenerWithViewModelViewModel = pageListener.withViewModel(viewModel);
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.chromeVisible
                        viewModelChromeVisible = viewModel.getChromeVisibility();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.hasNavigableImages
                        android5xModifierViewModelHasNavigableImages = viewModel.hasNavigableImages();
                    }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.backButton.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            ViewBindings.setVisible(this.backButton, viewModelChromeVisible);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            ViewPagerBindings.setOnPageChangeListeners(this.imagePager, (ViewPagerBindings.PageScrollListener) null, viewModelPageListenerWithViewModelViewModel, (ViewPagerBindings.PageScrollStateListener) null);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            ViewBindings.setVisible(this.pageIndicator, android5xModifierViewModelHasNavigableImages);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): viewModel.chromeVisible
        flag 3 (0x8L): viewModel.hasNavigableImages
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
public static class ImageDetailPageListener implements com.selrobex.riderapp.dynamic.util.binding.ViewPagerBindings.PageSelectedListener{
    private com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel viewModel;
    /**
     * Stores the model even when it is null, but returns null in that case so the result can go
     * straight into a listener slot.
     */
    public ImageDetailPageListener withViewModel(com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel viewModel){
        this.viewModel = viewModel;
        return (viewModel == null) ? null : this;
    }
    /**
     * Forwards the selected pager position unchanged to the model's selectImage.
     */
    @Override
    public void onPageSelected(int position){
                viewModel.selectImage(position);
    }
}

}
