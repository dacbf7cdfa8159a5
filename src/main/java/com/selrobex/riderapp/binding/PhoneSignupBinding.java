/*
 * Binds a PhoneSignupViewModel and a click listener to the phone sign-up layout. The listener goes
 * to the continue button, and the view model's country list and selected country go to the wheel.
 * Setters and observed changes OR bits into mDirtyFlags, and executeBindings clears them and
 * applies only the affected parts. The country list is a LiveData that is re-subscribed on every
 * pass touching the wheel, so switching view models moves the observation to the new list.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.nikepicker.WheelView;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.SignupBindings;
import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupViewModel;

import java.util.List;

public class PhoneSignupBinding extends PhoneSignupBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the title is located by id, into slot 3; the root, wheel and button come from their
        // layout tags.
        sViewsWithIds.put(R.id.signup_country_codes_title, 3);
    }
    private final LinearLayout rootLayout;

    /**
     * Bits: 0x1 country-list value, 0x2 view model, 0x4 click listener, 0x8 view-model property
     * 10, 0x10 everything.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PhoneSignupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4 , sIncludes, sViewsWithIds));
    }
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setViewModel(PhoneSignupViewModel viewModel) {
        // Slot 1 observes the view model itself; slot 0 is reserved for the country-list LiveData,
        // registered in executeBindings.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    private PhoneSignupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: the country-list LiveData and the view model.
        super(bindingComponent, root, 2
            , (Button) bindings[2]
            , (WheelView) bindings[1]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.continueButton.setTag(null);
        this.countryCodeWheel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in both apply masks, so a full pass sets both the listener and the
                // wheel.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because slot 0 is only registered, in executeBindings, with the
                // view model's country-code LiveData.
                return onChangeViewModelCountryCodes((LiveData<List<CountryInfo>>) object, fieldId);
            case 1 :
                return onChangeViewModel((PhoneSignupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCountryCodes(LiveData<List<CountryInfo>> ViewModelCountryCodes, int fieldId) {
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
    private boolean onChangeViewModel(PhoneSignupViewModel ViewModel, int fieldId) {
        // field ids are the generated property ids of the view model
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property 10 sets 0x8, which lies inside 0x1b, so it re-reads the list and selected
            // country and refreshes the wheel without touching the button.
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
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
        android.view.View.OnClickListener clickListener = this.clickListener;
        PhoneSignupViewModel viewModel = this.viewModel;
        List<CountryInfo> viewModelCountryCodesGetValue = null;
        CountryInfo viewModelSelectedCountry;
        // 0x1b covers the list, view model, property 10 and full rebinds; 0x4 is excluded, so a
        // listener-only change leaves the wheel alone.
        if ((dirtyFlags & 0x1bL) != 0) {
                LiveData<List<CountryInfo>> viewModelCountryCodes;
                if (viewModel != null) {
                    viewModelCountryCodes = viewModel.getCountryCodes();
                    viewModelSelectedCountry = viewModel.getSelectedCountry();
                } else {
                    viewModelCountryCodes = null;
                    viewModelSelectedCountry = null;
                }

                // Swaps the LiveData observed in slot 0 for the one just read, or drops it when
                // the view model is null, so a later list change sets 0x1.
                updateLiveDataRegistration(0, viewModelCountryCodes);

                if (viewModelCountryCodes != null) {
                    viewModelCountryCodesGetValue = viewModelCountryCodes.getValue();
                }
        } else {
            viewModelSelectedCountry = null;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.continueButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // The wheel receives a null list or null selection when the view model or the LiveData
            // value is absent.
            SignupBindings.setCountryItems(this.countryCodeWheel, viewModelCountryCodesGetValue, viewModelSelectedCountry);
        }
    }
}
