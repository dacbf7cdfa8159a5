/*
 * Binds the drawer profile header to a NavDrawerViewModel through the LiveData of UserProfile that
 * getUserProfile returns. Two things are observed: the LiveData in local slot 0 and the view model
 * in slot 1. A new view model, a view model notification, or a LiveData change each set a dirty
 * bit. executeBindings then walks view model, LiveData, profile and user, and fills the name, pass
 * label, avatar, credits text, id text and wheelchair icon in one block. A tap on profileLayout
 * calls navigateToProfile on the view model.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;
import com.selrobex.riderapp.models.serialized.User;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class NavDrawerProfileBinding extends NavDrawerBinding2 implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Lists views that carry an id but no binding expression; profile_photo_frame is found by its
     * id and placed in slot 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_photo_frame, 7);
    }

    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    private final View.OnClickListener clickListener;

    public NavDrawerProfileBinding(DataBindingComponent bindingComponent, View root) {
        // 8 slots: 0 to 6 are filled from layout tags and 7 from the id lookup above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, sViewsWithIds));
    }
    private NavDrawerProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 covers the LiveData in slot 0 and the view model in slot 1.
        super(bindingComponent, root, 2
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[5]
            , (ImageView) bindings[1]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            );
        // Every tagged view has its tag cleared here; profilePhotoFrame is skipped because it was
        // found by id, not by tag.
        this.nameView.setTag(null);
        this.profileLayout.setTag(null);
        this.passLabel.setTag(null);
        this.avatarView.setTag(null);
        this.phoneView.setTag(null);
        this.idView.setTag(null);
        this.wheelchairIcon.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is in mask 0x7 and in the listener test, so a full pass fills every view
                // and attaches the click listener.
                mDirtyFlags = 0x4L;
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
    public void setViewModel(NavDrawerViewModel ViewModel) {
        // Uses slot 1 because slot 0 is kept for the LiveData that the view model hands out.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDataChange((LiveData<NavDrawerViewModel.UserProfile>) object, fieldId);
            case 1 :
                return onViewModelChange((NavDrawerViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any field id other than 0 from the LiveData returns false and is ignored.
     */
    private boolean onDataChange(LiveData<NavDrawerViewModel.UserProfile> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x2; other view model fields cause no rebind.
     */
    private boolean onViewModelChange(NavDrawerViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        NavDrawerViewModel viewModel = this.viewModel;
        String dataValuePassText = null;
        String dataValueCreditsText = null;
        boolean dataValueUserWheelChairRequested = false;
        LiveData<NavDrawerViewModel.UserProfile> data = null;
        NavDrawerViewModel.UserProfile dataValue = null;
        long dataValueUserId = 0;
        String dataValueUserFullName = null;
        boolean dataValueUserHasPass = false;
        String dataValueUserAvatarUrl = null;
        User dataValueUser = null;

        // 0x7 covers all three bits, so any change rereads the whole chain; there is no per-view
        // mask in this binding.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.userProfile
                data = viewModel.getUserProfile();
            }

            // Re-registering on each pass follows whichever LiveData the view model returns now;
            // with a null data, slot 0 stops observing.
            updateLiveDataRegistration(0, data);

            if (data != null) {
                // read data.value
                dataValue = data.getValue();
            }

            // If the LiveData holds no value yet, every text stays null, both flags stay false and
            // the id stays 0; passText and creditsText need a Context, taken from the root view.
            if (dataValue != null) {
                // read data.value.passText
                dataValuePassText = dataValue.getPassText(getRoot().getContext());
                // read data.value.creditsText
                dataValueCreditsText = dataValue.getCreditsText(getRoot().getContext());
                // read data.value.user
                dataValueUser = dataValue.getUser();
            }

            // A profile without a user leaves the name, avatar URL and id at their defaults and
            // both visibility flags false.
            if (dataValueUser != null) {
                // read data.value.user.id
                dataValueUserId = dataValueUser.getId();
                // read data.value.user.wheelChairRequested
                dataValueUserWheelChairRequested = dataValueUser.isWheelChairRequested();
                // read data.value.user.avatarUrl
                dataValueUserAvatarUrl = dataValueUser.getAvatarUrl();
                // read data.value.user.hasPass
                dataValueUserHasPass = dataValueUser.getHasPass();
                // read data.value.user.fullName
                dataValueUserFullName = dataValueUser.getFullName();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, dataValueUserFullName);
            ViewBindings.setVisible(this.passLabel, dataValueUserHasPass);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passLabel, dataValuePassText);
            // The placeholder drawable is looked up from the avatar view's resources on every pass
            // of this block.
            ImageViewBindings.setImageUrlWithPlaceholder(this.avatarView, dataValueUserAvatarUrl, 0, getDrawableFromResource(this.avatarView, R.drawable.ic_placeholder_user));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneView, dataValueCreditsText);
            // read id_x(data.value.user.id)
            String idViewJavaLangStringx = idView.getResources().getString(R.string.id_x, dataValueUserId);
            // The text comes from R.string.id_x formatted with the user id; with no user it is
            // formatted with 0.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.idView, idViewJavaLangStringx);
            ViewBindings.setVisible(this.wheelchairIcon, dataValueUserWheelChairRequested);
        }
        // Only a full pass attaches the listener, so view model or LiveData changes do not
        // reattach it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.profileLayout.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Both arguments are ignored; with no view model the tap does nothing.
     */
    @Override // PositionClickListener.ClickCallback
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        // localize variables for thread safety
        NavDrawerViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.navigateToProfile();
        }
    }
}
