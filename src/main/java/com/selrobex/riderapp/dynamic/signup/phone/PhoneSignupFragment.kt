/*
 * Runs the phone-number step of signup. It wires the binding's submit, country-picker and leave
 * buttons, passes PHONE-step view states to its own view model, and reacts to that view model's
 * events. Picking a country replaces the input's length limit and format pattern. Submitting asks
 * the view model to validate, and the result shows either an error note or the validated state. A
 * text watcher, added in onStart and removed in onStop, resets the note when the field is emptied.
 */
package com.selrobex.riderapp.dynamic.signup.phone

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.PhoneSignupBinding2
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.signup.SignupBaseFragment
import com.selrobex.riderapp.dynamic.signup.SignupStep
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import javax.inject.Inject

class PhoneSignupFragment : SignupBaseFragment<PhoneSignupBinding2>() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    private lateinit var phoneViewModel: PhoneSignupViewModel
    private lateinit var textWatcher: TextWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        // analytics is a lateinit field that is filled only by this call, and the view model
        // lookup below uses viewModelFactory, so injection has to run first. With no context
        // nothing is injected.
        context?.getAppComponent()?.inject(this)
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner gives one PhoneSignupViewModel per fragment, kept across
        // configuration changes.
        phoneViewModel = ViewModelProviders.of(this, viewModelFactory)[PhoneSignupViewModel::class.java]

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Only an emptied field resets the note. Any other edit leaves an error note in place
            // until the next validation result.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Reset the note to default once the input is cleared.
                if (charSequence.isNullOrEmpty()) {
                    binding.note.setText(R.string.signup_phone_note_default)
                    binding.note.setTextColor(resources.getColor(R.color.gray_9))
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
    }

    override val layoutId: Int get() {
        return R.layout.signup_fragment_phone
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setViewModel(phoneViewModel)
        binding.setSubmitClickListener(View.OnClickListener { submitPhoneNumber() })
        binding.setRightClickListener(View.OnClickListener { onCountryCodePickerRequested() })
        binding.setLeftClickListener(View.OnClickListener { activityViewModel.leaveSignup() })

        requestFocusAndShowKeyboard(binding.phoneNumber)
    }

    /**
     * View states for other steps are ignored, so the phone view model sees only PHONE states.
     */
    override fun renderState(state: SignupViewState) {
        if (state.step == SignupStep.PHONE) {
            phoneViewModel.applyViewState(state)
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PHONE_ENTRY_PAGE_VIEWED))

        phoneViewModel.countryCodeEvent.observeEvent(this) { info ->
            val filters = arrayOf(*binding.phoneNumber.filters)

            binding.phoneNumber.filters = filters.filter {
                it !is InputFilter.LengthFilter
            }.toTypedArray() + InputFilter.LengthFilter(info.maxLength)

            binding.phoneNumber.setFormatPattern(info.formatPattern)

            // Focus and the keyboard are requested again after the country is applied.
            requestFocusAndShowKeyboard(binding.phoneNumber)
        }

        phoneViewModel.validationEvent.observeEvent(this) {
            handleValidationResult(it)
        }

        // Paired with the removal in onStop, so each start/stop cycle attaches the watcher only
        // once.
        binding.phoneNumber.addTextChangedListener(textWatcher)
    }

    override fun onStop() {
        binding.phoneNumber.removeTextChangedListener(textWatcher)
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Marks the number as not yet valid once the view model is ready.
     */
    override fun onViewModelReady() {
        phoneViewModel.valid = false
    }

    /**
     * INCORRECT_LENGTH and INVALID_PHONE_NUMBER show the same note. VERIFICATION_CODE_SENT only
     * updates the UI. INTERNAL_VALIDATION_PASSED also hands the selected country and the entered
     * digits to the activity view model.
     */
    private fun handleValidationResult(result: PhoneValidationResult) {
        when (result) {
            PhoneValidationResult.INCORRECT_LENGTH ->
                showNote(getString(R.string.signup_phone_note_invalid_number))
            PhoneValidationResult.PHONE_NUMBER_ALREADY_IN_USE ->
                showNote(getString(R.string.signup_phone_note_already_in_use))
            PhoneValidationResult.INVALID_PHONE_NUMBER ->
                showNote(getString(R.string.signup_phone_note_invalid_number))
            PhoneValidationResult.VERIFICATION_CODE_SENT -> {
                showValidatedState()
            }
            PhoneValidationResult.INTERNAL_VALIDATION_PASSED -> {
                showValidatedState()

                activityViewModel.submitPhone(
                    countryInfo = phoneViewModel.selectedCountry,
                    phoneNumber = phoneViewModel.phoneNumberDigits
                )
            }
        }
    }

    private fun showNote(errorText: String) {
        binding.note.setText(errorText)
        binding.note.setTextColor(resources.getColor(R.color.error_f))
        // Sets an empty error text together with the error icon.
        binding.phoneNumber.setError(
            "", resources.getDrawable(
                R.drawable.ic_phone_validation_error,
                context?.theme
            )
        )

        // Move the cursor to the end of the input.
        binding.phoneNumber.setSelection(binding.phoneNumber.text.length)
    }

    private fun showValidatedState() {
        binding.phoneNumber.setRightDrawable(
            resources.getDrawable(
                R.drawable.ic_phone_number_length_validated,
                context?.theme
            )
        )

        // Restores the same default note and colour that the text watcher uses when the field is
        // cleared, and removes the error set by showNote.
        binding.note.setText(R.string.signup_phone_note_default)
        binding.note.setTextColor(resources.getColor(R.color.gray_9))
        binding.phoneNumber.setError(null, null)
    }

    private fun submitPhoneNumber() {
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PHONE_ENTRY_TAPPED_NEXT))
        // Results come back through validationEvent, which is observed in onStart.
        phoneViewModel.validatePhoneNumber()
    }


    private fun onCountryCodePickerRequested() {
        showCountryCodePicker()
    }

    private fun showCountryCodePicker() {
        // The tag names the dialog within the child fragment manager.
        CountryCodeDialogFragment().show(childFragmentManager, "COUNTRY_CODE_PICKER_TAG")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends any queued analytics events when the fragment is destroyed.
        analytics.flush()
    }

}
