/*
 * Holds the phone-signup screen's bindable state and emits one-shot events for country changes and
 * validation results. A persisted SignupViewState comes in through applyViewState, the country
 * dialog calls selectCountryAt, and validatePhoneNumber checks the number's length locally. Each
 * bindable setter notifies data binding only when its value changes.
 */
package com.selrobex.riderapp.dynamic.signup.phone

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.databinding.Bindable
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.core.toLiveData
import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import com.selrobex.riderapp.networking.response.SmsVerificationResponse

class PhoneSignupViewModel(
    registrationRepository: VerificationRepository
) : BaseViewModel() {

    @get:Bindable
    var valid: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(37)
            }
        }

    @get:Bindable
    var phoneNumberInUse: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(86)
            }
        }

    /**
     * Used whenever the view state carries no country.
     */
    private val defaultCountry = CountryInfo(
        countryCode = 1,
        name = "United States",
        rawFormatPattern = "XXX-XXX-XXXX",
        rawMaxLength = 20,
        rawMinLength = 10
    )

    /**
     * cache() replays the repository's result to later subscribers instead of requesting the list
     * again for each one.
     */
    val countryCodes = registrationRepository.getCountryCodes()
        .cache()
        .toFlowable().toLiveData()

    @get:Bindable
    var selectedCountry: CountryInfo = defaultCountry
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(10)
            }
        }

    @get:Bindable
    var phoneNumber: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(114)
            }
        }

    /**
     * Length checks and view-state comparisons use this dash-free form, because phoneNumber holds
     * the formatted text.
     */
    val phoneNumberDigits get() = phoneNumber.replace("-", "")

    val countryCodeEvent: LiveData<Event<CountryInfo>> = MutableLiveData()

    val validationEvent: LiveData<Event<PhoneValidationResult>> = MutableLiveData()

    /**
     * Persistent view state for the country code flow.
     *  - Observe viewState to update [phoneNumber] and [selectedCountry]
     */
    fun applyViewState(viewState: SignupViewState) {
        valid = false

        // Compares digits only, so a stored "5551234" does not overwrite a displayed "555-123-4"
        // and its dashes stay.
        if (phoneNumberDigits != viewState.phoneNumber) {
            phoneNumber = viewState.phoneNumber.orEmpty()
        }

        selectedCountry = viewState.countryInfo ?: defaultCountry

        countryCodeEvent.set(Event(selectedCountry))

        // A server response is present only after a verification request; phoneNumberInUse becomes
        // true only when it maps to PHONE_NUMBER_ALREADY_IN_USE.
        viewState.phoneResponse?.let { phoneResponse ->
            validationEvent.set(Event(mapVerificationCode(phoneResponse)))

            phoneNumberInUse =
                validationEvent.value?.peekContent() == PhoneValidationResult.PHONE_NUMBER_ALREADY_IN_USE
        }
    }

    /**
     * Selects the country at [index] of the loaded [countryCodes], if they are loaded.
     */
    fun selectCountryAt(index: Int) {
        // If the list has not loaded yet, nothing changes and no event is sent.
        countryCodes.value?.let { countries ->
            selectedCountry = countries[index]

            countryCodeEvent.set(Event(selectedCountry))
        }
    }

    /**
     * Checks the phone number length against the selected country's minimum length.
     */
    fun validatePhoneNumber() {
        // With the default minimum of 10, "555-123-456" has 9 digits and fails, while
        // "555-123-4567" passes.
        if (phoneNumberDigits.length >= selectedCountry.minLength) {
            valid = true
            validationEvent.set(Event(PhoneValidationResult.INTERNAL_VALIDATION_PASSED))
        } else {
            valid = false
            validationEvent.set(Event(PhoneValidationResult.INCORRECT_LENGTH))
        }
    }

    /**
     * Each server code maps to one result; INCORRECT_LENGTH and INTERNAL_VALIDATION_PASSED come
     * only from validatePhoneNumber.
     */
    private fun mapVerificationCode(verificationCode: SmsVerificationResponse.Code): PhoneValidationResult {
        return when (verificationCode) {
            SmsVerificationResponse.Code.VERIFICATION_CODE_SENT -> PhoneValidationResult.VERIFICATION_CODE_SENT
            SmsVerificationResponse.Code.INVALID -> PhoneValidationResult.INVALID_PHONE_NUMBER
            SmsVerificationResponse.Code.ALREADY_IN_USE -> PhoneValidationResult.PHONE_NUMBER_ALREADY_IN_USE
        }
    }
}
