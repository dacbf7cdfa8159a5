/*
 * Binds an image detail screen: a listener object supplies the title, description and image URL,
 * and the view model supplies a flag that shows or hides loadingLayout. Only the view model is
 * observed, under local field 0. The listener is read only when setListener or invalidateAll marks
 * it dirty. A tap on the photo reaches onPhotoTap, which calls toggleChromeVisibility on the view
 * model. A later notification from the view model for field 109 sets bit 0x4, so the next pass
 * updates loadingLayout. Bits: 0x1 new view model, 0x2 new listener, 0x4 that field, 0x8 full
 * pass.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailItem;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailViewModel;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.PhotoViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;
import com.selrobex.riderapp.views.PhotoViewFixConstraintLayout;
import com.selrobex.riderapp.views.listeners.PhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageDetailBinding2 extends ImageDetailBinding implements PhotoTapListener.PhotoTapCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    private final PhotoViewFixConstraintLayout photoViewLayout;
    private final LinearLayout loadingLayout;
    /**
     * Attached to photoView only on a full pass (bit 0x8).
     */
    private final com.github.chrisbanes.photoview.OnViewTapListener photoViewListener;

    public ImageDetailBinding2(DataBindingComponent bindingComponent, View root) {
        // Slots: 0 root layout, 1 photo view, 2 loading layout, 3 subtitle, 4 title; 5 is the
        // array size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }
    private ImageDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (PhotoView) bindings[1]
            , (TextView) bindings[3]
            );
        this.titleText.setTag(null);
        this.photoViewLayout = (PhotoViewFixConstraintLayout) bindings[0];
        this.photoViewLayout.setTag(null);
        this.loadingLayout = (LinearLayout) bindings[2];
        this.loadingLayout.setTag(null);
        this.photoView.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        this.photoViewListener = new PhotoTapListener(this, 1);
        // Sets mDirtyFlags to 0x8; that bit is in both 0xd and 0xa, so the first pass writes every
        // view and attaches the tap listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Only the view model is registered; localFieldCount 1 leaves no observed slot for the
        // listener.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setListener(ImageDetailItem Listener) {
        // No registration here, so later changes inside the listener object are not seen until
        // setListener or invalidateAll runs again.
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(170);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((ImageDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(ImageDetailViewModel ViewModel, int fieldId) {
        // A whole-object change sets 0x1, which is in 0xd but not in 0xa, so it refreshes
        // loadingLayout only.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageDetailViewModel viewModel = this.viewModel;
        boolean viewModelChromeVisibility2 = false;
        ImageDetailItem listener = this.listener;
        String listenerTitle = null;
        String listenerDescription = null;
        String listenerImageUrl = null;

        // 0xd is 0x8 | 0x4 | 0x1: the flag is reread on a full pass, on a new view model, or on
        // that view model's field 109 notification.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.chromeVisibility2
                viewModelChromeVisibility2 = viewModel.getChromeVisibility();
            }
        }
        // 0xa is 0x8 | 0x2: the texts and URL are reread only on a full pass or a new listener; a
        // view model change leaves them untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            // With no listener, the title, subtitle and URL are all passed on as null.
            if (listener != null) {
                // read listener.title
                listenerTitle = listener.getTitle();
                // read listener.description
                listenerDescription = listener.getDescription();
                // read listener.imageUrl
                listenerImageUrl = listener.getImageUrl();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, listenerTitle);
            ImageViewBindings.setImageUrl(this.photoView, listenerImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, listenerDescription);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // With no view model the flag stays false when passed to setVisible.
            ViewBindings.setVisible(this.loadingLayout, viewModelChromeVisibility2);
        }
        // Only a full pass attaches the tap listener, so it is set once rather than on each
        // update.
        if ((dirtyFlags & 0x8L) != 0) {
            PhotoViewBindings.setOnViewTapListener(this.photoView, this.photoViewListener);
        }
    }

    /**
     * The position, view and tap coordinates are ignored; without a view model the tap does
     * nothing.
     */
    @Override // PhotoTapListener.PhotoTapCallback
    public final void onPhotoTap(int callbackArg_0, View callbackArg_1, float callbackArg_2, float callbackArg_3) {
        // localize variables for thread safety
        ImageDetailViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleChromeVisibility();
        }
    }
}
