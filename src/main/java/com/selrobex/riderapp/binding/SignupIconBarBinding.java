/*
 * Binds a SignupViewModel and three click listeners to the sign-up frame: an icon bar, an included
 * banner binding held in toolbar, and a clickable footer. The view model exposes view state,
 * icon-bar animation direction and back visibility as LiveData. executeBindings registers each one
 * in its own slot, reads its value and pushes icons, titles, tints, colors and nav visibility into
 * the icon bar, while the listeners and the view model are forwarded to the banner. Invalidation,
 * pending-binding checks and the lifecycle owner are passed on to the banner, which is executed at
 * the end of each pass.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.SignupStep;
import com.selrobex.riderapp.dynamic.signup.SignupViewModel;
import com.selrobex.riderapp.dynamic.signup.SignupViewState;
import com.selrobex.riderapp.dynamic.signup.iconbar.IconBarBindings;
import com.selrobex.riderapp.dynamic.signup.iconbar.IconBarView;

import java.util.List;

public class SignupIconBarBinding extends SignupBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root layout index 0 includes one signup_simple_banner layout, placed into binding slot 3
        // and exposed as toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"signup_simple_banner"}, new int[] {3}, new int[] {R.layout.signup_simple_banner});
        sViewsWithIds = new SparseIntArray();
        // message, check_mark and step_content are located by id into slots 4 to 6; the remaining
        // views come from layout tags.
        sViewsWithIds.put(R.id.message, 4);
        sViewsWithIds.put(R.id.check_mark, 5);
        sViewsWithIds.put(R.id.step_content, 6);
    }
    /**
     * Bits: 0x1 view state, 0x2 icon-bar direction, 0x4 toolbar, 0x8 back visibility, 0x10 view
     * model, 0x20 skip, 0x40 next, 0x80 back listener, 0x100 everything. All start set until
     * invalidateAll narrows them to 0x100.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SignupIconBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7 , sIncludes, sViewsWithIds));
    }
    @Override
    public void setSkipClickListener(View.OnClickListener skipClickListener) {
        // The skip listener ends up on the footer container, not on the banner.
        this.mCallbackSkip = skipClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    @Override
    public void setNextClickListener(View.OnClickListener nextClickListener) {
        // Applied as the banner's message click listener.
        this.mCallbackNext = nextClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }
    @Override
    public void setViewModel(SignupViewModel viewModel) {
        // Slot 4 observes the view model; slots 0, 1 and 3 are filled in executeBindings with its
        // LiveData.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    @Override
    public void setBackClickListener(View.OnClickListener backClickListener) {
        // Applied as the banner's container click listener.
        this.mCallbackBack = backClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    private SignupIconBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots handled by onFieldChange; bindings[3] is the
        // included banner binding.
        super(bindingComponent, root, 5
            , (SignupBannerBindingBase) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[5]
            , (IconBarView) bindings[1]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[2]
            , (FrameLayout) bindings[6]
            );
        // Clears the layout tags that were used to find these three views.
        this.contentContainer.setTag(null);
        this.iconBar.setTag(null);
        this.footerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        // The included banner is invalidated too, so a full rebind also rewrites every banner
        // view.
        toolbar.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the banner counts as pending here, so callers waiting on this binding
        // also wait for the banner.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the banner binding observe its own LiveData under the same
        // lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each slot number maps to one input, and each cast relies on that slot being
                // registered with only that type.
                return onChangeViewModelViewState((android.arch.lifecycle.MutableLiveData<SignupViewState>) object, fieldId);
            case 1 :
                return onChangeViewModelIconBarState((LiveData<IconBarView.AnimationDirection>) object, fieldId);
            case 2 :
                return onChangeToolbar((SignupBannerBindingBase) object, fieldId);
            case 3 :
                return onChangeViewModelBackVisibility((LiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModel((SignupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewState(android.arch.lifecycle.MutableLiveData<SignupViewState> ViewModelViewState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIconBarState(LiveData<IconBarView.AnimationDirection> ViewModelIconBarState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeToolbar(SignupBannerBindingBase Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelBackVisibility(LiveData<Integer> ViewModelBackVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(SignupViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set during this pass trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener skipClickListener = mCallbackSkip;
        android.view.View.OnClickListener nextClickListener = mCallbackNext;
        SignupViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener backClickListener = mCallbackBack;
        int viewModelViewStateGetValueIconRes;
        int viewModelViewStateGetValueBackgroundColor;
        IconBarView.AnimationDirection viewModelIconBarStateGetValue;
        int viewModelBackVisibilityGetValue;
        List<Integer> viewModelViewStateGetValueIcons;
        int viewModelViewStateGetValueInactiveIconColor;
        int viewModelViewStateGetValueTitleRes;
        // 0x11b groups every input read from the view model: view state, direction, back
        // visibility, the model itself and full rebinds. Listener-only changes skip all of these
        // reads.
        if ((dirtyFlags & 0x11bL) != 0) {
            // 0x113 covers the view state, direction, model and full bits. View state and
            // direction are read together because the background call needs both.
            if ((dirtyFlags & 0x113L) != 0) {
                android.arch.lifecycle.MutableLiveData<SignupViewState> viewModelViewState;
                LiveData<IconBarView.AnimationDirection> viewModelIconBarState;
                if (viewModel != null) {
                    viewModelViewState = viewModel.getViewState();
                    viewModelIconBarState = viewModel.getIconBarState();
                } else {
                    viewModelViewState = null;
                    viewModelIconBarState = null;
                }
                // Re-registers slots 0 and 1 with the LiveData the current view model returns, or
                // clears them when it is null, so later value changes set 0x1 or 0x2.
                updateLiveDataRegistration(0, viewModelViewState);
                updateLiveDataRegistration(1, viewModelIconBarState);

                SignupViewState viewModelViewStateGetValue;
                if (viewModelViewState != null) {
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                } else {
                    viewModelViewStateGetValue = null;
                }
                if (viewModelIconBarState != null) {
                    viewModelIconBarStateGetValue = viewModelIconBarState.getValue();
                } else {
                    viewModelIconBarStateGetValue = null;
                }

                // icons, icon tints and title only change with the view state itself
                long viewStateDirtyFlags = dirtyFlags & 0x111L;
                // Icons, selected icon, tint and title are read only when 0x111 is set. If only
                // the direction changed (0x2), they keep unused defaults, because their apply
                // block does not run.
                if (viewStateDirtyFlags != 0 && viewModelViewStateGetValue != null) {
                    viewModelViewStateGetValueIcons = viewModelViewStateGetValue.getIcons();
                } else {
                    viewModelViewStateGetValueIcons = null;
                }

                SignupStep viewModelViewStateGetValueStep;
                if (viewModelViewStateGetValue != null) {
                    viewModelViewStateGetValueStep = viewModelViewStateGetValue.getStep();
                } else {
                    viewModelViewStateGetValueStep = null;
                }
                if (viewStateDirtyFlags != 0 && viewModelViewStateGetValueStep != null) {
                    viewModelViewStateGetValueIconRes = viewModelViewStateGetValueStep.getIconRes();
                    viewModelViewStateGetValueInactiveIconColor = viewModelViewStateGetValueStep.getInactiveIconColor();
                    viewModelViewStateGetValueTitleRes = viewModelViewStateGetValueStep.getTitleRes();
                } else {
                    viewModelViewStateGetValueIconRes = 0;
                    viewModelViewStateGetValueInactiveIconColor = 0;
                    viewModelViewStateGetValueTitleRes = 0;
                }
                // The background color is read on any 0x113 pass, including a direction-only
                // change, since it is applied together with the direction.
                if (viewModelViewStateGetValueStep != null) {
                    viewModelViewStateGetValueBackgroundColor = viewModelViewStateGetValueStep.getBackgroundColor();
                } else {
                    viewModelViewStateGetValueBackgroundColor = 0;
                }
            } else {
                viewModelIconBarStateGetValue = null;
                viewModelViewStateGetValueIcons = null;
                viewModelViewStateGetValueBackgroundColor = 0;
                viewModelViewStateGetValueIconRes = 0;
                viewModelViewStateGetValueInactiveIconColor = 0;
                viewModelViewStateGetValueTitleRes = 0;
            }
            if ((dirtyFlags & 0x118L) != 0) {
                LiveData<Integer> viewModelBackVisibility;
                if (viewModel != null) {
                    viewModelBackVisibility = viewModel.getBackVisibility();
                } else {
                    viewModelBackVisibility = null;
                }
                updateLiveDataRegistration(3, viewModelBackVisibility);
                // safeUnbox turns a null LiveData or a null value into 0.
                viewModelBackVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelBackVisibility != null ? viewModelBackVisibility.getValue() : null);
            } else {
                viewModelBackVisibilityGetValue = 0;
            }
        } else {
            viewModelViewStateGetValueIcons = null;
            viewModelIconBarStateGetValue = null;
            viewModelViewStateGetValueInactiveIconColor = 0;
            viewModelViewStateGetValueTitleRes = 0;
            viewModelBackVisibilityGetValue = 0;
            viewModelViewStateGetValueIconRes = 0;
            viewModelViewStateGetValueBackgroundColor = 0;
        }
        // Each listener bit touches only its own target: 0x80 the banner container, 0x40 the
        // banner message, 0x20 the footer.
        if ((dirtyFlags & 0x180L) != 0) {
            this.toolbar.setContainerClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            this.toolbar.setMessageClickListener(nextClickListener);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // Passes the same view model down, so the banner binds its own views from it.
            this.toolbar.setViewModel(viewModel);
        }
        // A direction-only change never reaches here; only the view-state, model or full bits
        // reset the icons and title.
        if ((dirtyFlags & 0x111L) != 0) {
            this.iconBar.setIcons(viewModelViewStateGetValueIcons);
            IconBarBindings.setSelectedIconRes(this.iconBar, viewModelViewStateGetValueIconRes);
            IconBarBindings.setInactiveIconTintRes(this.iconBar, viewModelViewStateGetValueInactiveIconColor);
            IconBarBindings.setTitleRes(this.iconBar, viewModelViewStateGetValueTitleRes);
        }
        if ((dirtyFlags & 0x118L) != 0) {
            this.iconBar.setNavIconVisibility(viewModelBackVisibilityGetValue);
        }
        // Example: with dirty 0x2, the background is reapplied with the step's color and the new
        // direction, while icons and titles stay as they were.
        if ((dirtyFlags & 0x113L) != 0) {
            IconBarBindings.setBackgroundColorRes(this.iconBar, viewModelViewStateGetValueBackgroundColor, viewModelIconBarStateGetValue);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.footerContainer.setOnClickListener(skipClickListener);
        }
        // Runs the banner's pending bindings last, after its listeners and view model were set
        // above, so they take effect in this same pass.
        executeBindingsOn(toolbar);
    }
}
