/*
 * Binds the name signup layout: it copies each name field's text, note and colour into the views,
 * writes typed names back into the field objects, and attaches the next and done listeners.
 * Setters and change callbacks only set dirty bits and request a rebind. executeBindings takes the
 * bits and clears them under the lock, then re-reads and pushes to the views only the values those
 * bits touch. The field objects hang off the view model, so they are fetched and registered again
 * whenever it changes, and the old fields' notifications stop reaching this binding.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.SignupBindings;
import com.selrobex.riderapp.dynamic.signup.name.NameSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;
import com.selrobex.riderapp.dynamic.util.binding.TextViewBindings;

/**
 * Binds signup_fragment_name. Slots: 0 the root (tag layout/signup_fragment_name_0), 1 to 5 the
 * views tagged binding_1 to binding_5: first name, last name, first name note, last name note, next
 * button. Local fields: 0 the view model, 1 its first name field, 2 its last name field. Dirty bits:
 * 0x1 view model, 0x2 next listener, 0x4 done listener, 0x8 first field, 0x10 to 0x40 its name,
 * note and state, 0x80 last field, 0x100 to 0x400 its name, note and state, 0x800 full rebind.
 */
public class SignupFragmentNameBinding2 extends SignupFragmentNameBinding {

    /**
     * Both are null because the layout has no includes and no views with plain ids, so mapBindings
     * finds views only by their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    /**
     * Two-way binding of the first name: each edit is written to viewModel.firstNameField.name, and
     * dropped while no view model is bound.
     */
    private InverseBindingListener firstNameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // A first-name edit made before setViewModel, or while getFirstNameField returns null,
            // is dropped, not kept for later.
            String value = TextViewBindingAdapter.getTextString(firstName);
            NameSignupViewModel viewModel = SignupFragmentNameBinding2.this.mViewModel;
            if (viewModel != null && viewModel.getFirstNameField() != null) {
                viewModel.getFirstNameField().setName(value);
            }
        }
    };

    /**
     * Two-way binding of the last name, like the first.
     */
    private InverseBindingListener lastNameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(lastName);
            NameSignupViewModel viewModel = SignupFragmentNameBinding2.this.mViewModel;
            if (viewModel != null && viewModel.getLastNameField() != null) {
                viewModel.getLastNameField().setName(value);
            }
        }
    };

    /**
     * The field starts with every bit set. The constructor's invalidateAll replaces it with 0x800,
     * which every mask in executeBindings contains, so the first pass binds all the views.
     */
    private long mDirtyFlags = -1L;

    public SignupFragmentNameBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of six: index 0 is the root and 1 to 5 are the tagged views,
        // which the private constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SignupFragmentNameBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local fields: the view model and its two name fields, in slots 0 to
        // 2.
        super(bindingComponent, root, 3
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (ProgressButton) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the binding tags once the views are mapped stops them being mapped again.
        // setRootTag then tags the root with this binding.
        this.rootLayout.setTag(null);
        this.firstName.setTag(null);
        this.lastName.setTag(null);
        this.firstNameNote.setTag(null);
        this.lastNameNote.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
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
    public void setViewModel(NameSignupViewModel viewModel) {
        // Registering in slot 0 replaces any earlier view model's registration, so only the
        // current view model's notifications reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    public void setNextClickListener(View.OnClickListener nextClickListener) {
        this.mNextClickListener = nextClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public void setDoneClickListener(View.OnClickListener doneClickListener) {
        this.mDoneClickListener = doneClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(179);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers follow the updateRegistration calls: 0 comes from setViewModel, and 1
        // and 2 from executeBindings. A false result marks nothing, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(fieldId);
            case 1 :
                return onChangeNameField(fieldId, 0x8L, 0x10L, 0x20L, 0x40L);
            case 2 :
                return onChangeNameField(fieldId, 0x80L, 0x100L, 0x200L, 0x400L);
        }
        return false;
    }

    private boolean onChangeViewModel(int fieldId) {
        // Only a notification of all properties (id 0) marks the view model dirty. A
        // single-property notification returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A name field's property ids: 0 all, 118 name, 2 note text, 162 local state (its colour).
     */
    private boolean onChangeNameField(int fieldId, long allBit, long nameBit, long noteBit, long stateBit) {
        // Example: the first field (slot 1) notifying id 118 sets 0x10. executeBindings then
        // re-reads the first field, because 0x879 contains 0x10, and resets the first name text
        // through 0x819. The notes and the last name are left alone.
        long bits;
        switch (fieldId) {
            case 0: bits = allBit; break;
            case 118: bits = nameBit; break;
            case 2: bits = noteBit; break;
            case 162: bits = stateBit; break;
            default: return false;
        }
        synchronized(this) {
                mDirtyFlags |= bits;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NameSignupViewModel viewModel = this.mViewModel;
        View.OnClickListener nextClickListener = this.mNextClickListener;
        View.OnClickListener doneClickListener = this.mDoneClickListener;
        NameSignupViewModel.NameFieldViewModel firstField = null;
        NameSignupViewModel.NameFieldViewModel lastField = null;
        String firstNameText = null;
        int firstNoteRes = 0;
        int firstColorRes = 0;
        String lastNameText = null;
        int lastNoteRes = 0;
        int lastColorRes = 0;

        // 0xff9 is every bit except the listener bits 0x2 and 0x4, so a change of a listener alone
        // skips reading the fields.
        if ((dirtyFlags & 0xff9L) != 0) {
            // The field objects are registered again whenever the view model changes.
            if ((dirtyFlags & 0x879L) != 0) {
                if (viewModel != null) {
                    firstField = viewModel.getFirstNameField();
                }
                // Registering a null field also clears slot 1, so a field that was replaced stops
                // delivering changes. A null field leaves the text null and the note and colour at
                // 0.
                updateRegistration(1, firstField);
                if (firstField != null) {
                    firstNameText = firstField.getName();
                    firstNoteRes = firstField.getNoteText();
                    firstColorRes = firstField.getStateColor();
                }
            }
            if ((dirtyFlags & 0xf81L) != 0) {
                if (viewModel != null) {
                    lastField = viewModel.getLastNameField();
                }
                updateRegistration(2, lastField);
                if (lastField != null) {
                    lastNameText = lastField.getName();
                    lastNoteRes = lastField.getNoteText();
                    lastColorRes = lastField.getStateColor();
                }
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // The watchers never change, so they are attached on a full rebind only.
            TextViewBindingAdapter.setTextWatcher(this.firstName, null, null, null, firstNameTextListener);
            TextViewBindingAdapter.setTextWatcher(this.lastName, null, null, null, lastNameTextListener);
        }
        if ((dirtyFlags & 0x819L) != 0) {
            TextViewBindingAdapter.setText(this.firstName, firstNameText);
        }
        // A note or colour resource of 0 is skipped, so the view keeps the note and colour it last
        // showed, for example after the view model becomes null.
        if ((dirtyFlags & 0x829L) != 0 && firstNoteRes != 0) {
            this.firstNameNote.setText(firstNoteRes);
        }
        if ((dirtyFlags & 0x849L) != 0 && firstColorRes != 0) {
            TextViewBindings.setTextColorRes(this.firstNameNote, firstColorRes);
        }
        // 0x981 mirrors 0x819 for the last field: the full rebind, the view model, the whole
        // field, or its name.
        if ((dirtyFlags & 0x981L) != 0) {
            TextViewBindingAdapter.setText(this.lastName, lastNameText);
        }
        if ((dirtyFlags & 0xa81L) != 0 && lastNoteRes != 0) {
            this.lastNameNote.setText(lastNoteRes);
        }
        if ((dirtyFlags & 0xc81L) != 0 && lastColorRes != 0) {
            TextViewBindings.setTextColorRes(this.lastNameNote, lastColorRes);
        }
        // The listener is set even when it is null, which removes any earlier one.
        if ((dirtyFlags & 0x802L) != 0) {
            this.nextButton.setOnClickListener(nextClickListener);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            // Unlike the next listener, the done listener goes onto the last name input rather
            // than onto a button, through SignupBindings with false as its third argument.
            SignupBindings.setEditorActionListener(this.lastName, doneClickListener, false);
        }
    }
}
