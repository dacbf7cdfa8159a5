/*
 * Binds a ConfirmationViewModel to a dialog layout made of a root FrameLayout, title and message
 * text views, and positive and negative buttons. The texts and the positive button's visibility
 * come from the model's DialogContent, while the frame's visibility comes from the model itself.
 * Changes set bits in mDirtyFlags and request a rebind. executeBindings clears the flags and
 * refreshes only the views whose mask matches. Three listeners with ids 1 to 3 route frame,
 * positive and negative clicks through onPositionClick to the current content's onDismiss,
 * onConfirm or onCancel.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrobex.riderapp.BR;
import com.selrobex.riderapp.dialogs.ConfirmationViewModel;
import com.selrobex.riderapp.dialogs.DialogContent;

public class PaymentDialogBindingImpl extends PaymentDialogBinding implements com.selrobex.riderapp.views.listeners.PositionClickListener.ClickCallback {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 means the model was set or reported all properties changed, 0x2 is property id 105,
     * 0x4 is property id 92, and 0x8 is the full-invalidate bit.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootFrame;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final View.OnClickListener confirmListener;
    private final View.OnClickListener dismissListener;
    private final View.OnClickListener cancelListener;

    public PaymentDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 5 mapped views land at indexes 0 to 4, in the order the private constructor casts
        // them.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private PaymentDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.messageView = (TextView) bindings[2];
        this.messageView.setTag(null);
        this.positiveButton = (Button) bindings[3];
        this.positiveButton.setTag(null);
        this.negativeButton = (Button) bindings[4];
        this.negativeButton.setTag(null);

        setRootTag(view);

        this.confirmListener = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 2);
        this.dismissListener = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 1);
        this.cancelListener = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 3);
        // Runs after the listeners exist, because the first pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8. It is inside every mask below and is the only bit that attaches the
            // listeners.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ConfirmationViewModel viewModel) {
        // Slot 0 makes the model's property changes arrive in onFieldChange as localFieldId 0.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int branch) {
        switch (localFieldId) {

            case 0:
                return onChangeViewModel((ConfirmationViewModel) obj, branch);
        }
        return false;
    }

    /**
     * Returns true only for the ids it maps to a bit, so any other property change causes no
     * rebind.
     */
    private boolean onChangeViewModel(ConfirmationViewModel viewModel, int branch) {
        if (branch == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }

        switch (branch) {
            case 105:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 92:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and zeroing the flags under one lock keeps changes made during binding for
            // the next pass.
            this.mDirtyFlags = 0;
        }

        ConfirmationViewModel viewModel = this.viewModel;

        String message = null;
        String title = null;

        // Stays null when there is no model or getContent returns null; all four texts are then
        // set to null and the positive button visibility to 0.
        DialogContent dialogContent = null;
        int visibleVisibility = 0;

        int positiveButtonVisibility = 0;
        String positiveButtonText = null;
        String negativeButtonText = null;
        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is 0x8, 0x4 and 0x1, so property 92 refreshes all content texts while property
            // 105 does not.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModel != null) {
                    dialogContent = viewModel.getContent();
                }
                if (dialogContent != null) {
                    // read dialogContent.message
                    message = dialogContent.getMessage();
                    // read dialogContent.title
                    title = dialogContent.getTitle();
                    // read dialogContent.positiveButtonText
                    positiveButtonText = dialogContent.getPositiveText();
                    // read dialogContent.negativeButtonText
                    negativeButtonText = dialogContent.getNegativeText();
                }
            }
            // 0xd includes the branch 92 bit. Positive button visibility is refreshed on content
            // change, model replacement or full invalidate. Null content leaves it at 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModel != null) {
                    dialogContent = viewModel.getContent();
                }
                if (dialogContent != null) {
                    // read dialogContent.positiveButtonVisibility
                    positiveButtonVisibility = dialogContent.getPositiveButtonVisibility();
                }
            }
            // 0xb is 0x8, 0x2 and 0x1. For example, a change to property 105 sets 0x2: 0x2 & 0xd
            // is 0, so no content is read, but 0x2 & 0xb is non-zero, so only the frame's
            // visibility is updated.
            if ((dirtyFlags & 0xbL) != 0L) {
                if (viewModel != null) {
                    // read viewModel.dialogContentVisibility
                    visibleVisibility = viewModel.getContentVisibility();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x8L) != 0L) {
            // The frame carries id 1, the positive button id 2 and the negative button id 3.
            this.rootFrame.setOnClickListener(this.dismissListener);
            this.positiveButton.setOnClickListener(this.confirmListener);
            this.negativeButton.setOnClickListener(this.cancelListener);
        }
        // A null model leaves the visibility at 0, so the frame is shown.
        if ((dirtyFlags & 0xbL) != 0L) {
            this.rootFrame.setVisibility(visibleVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.messageView, message);
            TextViewBindingAdapter.setText(this.positiveButton, positiveButtonText);
            TextViewBindingAdapter.setText(this.negativeButton, negativeButtonText);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            this.positiveButton.setVisibility(positiveButtonVisibility);
        }
    }

    /**
     * Handles clicks from the listeners created in the constructor.
     * @param position the id the clicked listener was created with
     * @param clickedView the clicked view
     */
    @Override
    public final void onPositionClick(int position, View clickedView) {
        // Model and content are read at click time, and the callback is skipped when either is
        // null; unknown ids are ignored.
        switch (position) {

            case 1:
                // background frame
                ConfirmationViewModel dismissViewModel = this.viewModel;
                boolean viewModelNotNull = dismissViewModel != null;
                if (viewModelNotNull && dismissViewModel.getContent() != null) {
                    dismissViewModel.getContent().onDismiss();
                }
                break;

            case 2:
                // positive button
                ConfirmationViewModel posViewModel = this.viewModel;
                boolean posViewModelNotNull = posViewModel != null;
                if (posViewModelNotNull) {
                    DialogContent posDialogContent = posViewModel.getContent();
                    boolean posDialogContentNotNull = posDialogContent != null;
                    if (posDialogContentNotNull) {
                        posDialogContent.onConfirm();
                    }
                }
                break;

            case 3:
                // negative button
                ConfirmationViewModel negViewModel = this.viewModel;
                boolean negViewModelNotNull = negViewModel != null;
                if (negViewModelNotNull) {
                    DialogContent negDialogContent = negViewModel.getContent();
                    boolean negDialogContentNotNull = negDialogContent != null;
                    if (negDialogContentNotNull) {
                        negDialogContent.onCancel();
                    }
                }
                break;

            default:
                break;
        }
    }
}
