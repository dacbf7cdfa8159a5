/*
 * Binds a PhoneSignupViewModel and three click listeners to a phone signup layout. The setters and
 * the view model's property changes set bits in mDirtyFlags. executeBindings snapshots the mask,
 * reads only the affected view-model values, and applies them to the progress button, the phone
 * input and the two links. phoneTextListener carries typed text back into the view model through
 * setPhoneNumber. Bit 0x100 marks a full refresh and is the only path that attaches the text
 * watcher and the editor-action handling.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.SignupBindings;
import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneInputEditText;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;

public class PhoneSignupBindingImpl extends PhoneSignupBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title and note views are found by id at indices 5 and 6; the other views are found
        // through mapBindings without an id entry here.
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.note, 6);
    }

    // views
    private final ConstraintLayout rootLayout;

    private InverseBindingListener phoneTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(PhoneSignupBindingImpl.this.phoneNumber);
            PhoneSignupViewModel viewModel = PhoneSignupBindingImpl.this.viewModel;
            if (viewModel != null) viewModel.setPhoneNumber(value);
        }
    };

    // dirty flag
    private long mDirtyFlags = -1L;

    public PhoneSignupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the length of the bindings array, covering indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PhoneSignupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not the index order: bindings[1]
        // becomes rightLink and bindings[4] becomes leftLink.
        super(bindingComponent, root, 1,
                (ProgressButton) bindings[3],
                (TextView) bindings[6],
                (PhoneInputEditText) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[1],
                (TextView) bindings[5]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        progressButton.setTag(null);
        phoneNumber.setTag(null);
        leftLink.setTag(null);
        rightLink.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask tested in executeBindings, so a full refresh re-reads
            // and re-applies everything.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSubmitClickListener(View.OnClickListener submit) {
        // Bits 0x2, 0x4 and 0x8 from the three listener setters each re-run only their own
        // setOnClickListener call, through masks 0x102, 0x104 and 0x108.
        super.submitClickListener = submit;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLeftClickListener(View.OnClickListener leftClick) {
        super.leftClickListener = leftClick;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(148);
        super.requestRebind();
    }

    @Override
    public void setRightClickListener(View.OnClickListener rightClick) {
        super.rightClickListener = rightClick;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PhoneSignupViewModel viewModel) {
        updateRegistration(0, viewModel);
        super.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewModel((PhoneSignupViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * The property ids map to bits that executeBindings pairs with getters: 10 gives 0x10
     * (selectedCountry), 114 gives 0x20 (phoneNumber), 37 gives 0x40 (valid) and 86 gives 0x80
     * (phoneNumberInUse). Id 0 gives 0x1, which re-reads all four.
     */
    private boolean onChangeViewModel(PhoneSignupViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 114) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 86) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener submitClickListener = super.submitClickListener;
        View.OnClickListener leftClickListener = super.leftClickListener;
        View.OnClickListener rightClickListener = super.rightClickListener;
        PhoneSignupViewModel viewModel = super.viewModel;
        String phoneNumber = null;
        boolean phoneNumberInUse = false;
        boolean valid = false;
        CountryInfo selectedCountry = null;

        // 0x1f1 is the union of the four read masks. For example, if only setLeftClickListener
        // ran, dirtyFlags is 0x4 and 0x4 & 0x1f1 is 0, so no getter is called and only leftLink's
        // listener is updated.
        if ((dirtyFlags & 0x1f1L) != 0) {
            if ((dirtyFlags & 0x141L) != 0) {
                if (viewModel != null) {
                    // read viewModel.valid
                    valid = viewModel.getValid();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.phoneNumberInUse
                    phoneNumberInUse = viewModel.getPhoneNumberInUse();
                }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    phoneNumber = viewModel.getPhoneNumber();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                if (viewModel != null) {
                    // read viewModel.selectedCountry
                    selectedCountry = viewModel.getSelectedCountry();
                }
            }
        }
        if ((dirtyFlags & 0x102L) != 0) {
            progressButton.setOnClickListener(submitClickListener);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            progressButton.setProgressing(valid);
        }

        if ((dirtyFlags & 0x121L) != 0) {
            // The local String phoneNumber shadows the view field, so the view is reached through
            // this.phoneNumber.
            TextViewBindingAdapter.setText(this.phoneNumber, phoneNumber);
        }
        // Runs only on a full refresh, so the text watcher and the editor action are attached once
        // and are not stacked up by later rebinds.
        if ((dirtyFlags & 0x100L) != 0) {
            this.phoneNumber.setOnLongClickListener(null);
            TextViewBindingAdapter.setTextWatcher(this.phoneNumber, null, null, null, phoneTextListener);
            SignupBindings.setEditorActionListener(this.phoneNumber, null, true);
            rightLink.setOnLongClickListener(null);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            leftLink.setOnClickListener(leftClickListener);
        }
        // leftLink's visibility follows phoneNumberInUse, which stays false while no view model is
        // set.
        if ((dirtyFlags & 0x181L) != 0) {
            ViewBindings.setVisible(leftLink, phoneNumberInUse);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            rightLink.setOnClickListener(rightClickListener);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            SignupBindings.setCountryText(rightLink, selectedCountry);
        }
    }
}
