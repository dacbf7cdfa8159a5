/*
 * Holds the first and last name field models for the signup name step, validates them, and derives
 * the hint text under each field. isInputValid sets each field's localState. Each field was built
 * with a callback that recomputes note texts, and it is handed to the field as the update handler
 * for its state. The last name's handler also refreshes the first name's note, because that note
 * depends on both states. Editing a field in ERROR moves it to CORRECTING, which still counts as
 * non-NORMAL for notes and colour.
 */
package com.selrobex.riderapp.dynamic.signup.name

import android.databinding.Bindable
import android.support.annotation.StringRes
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import com.selrobex.riderapp.dynamic.signup.name.NameSignupViewModel.NameFieldViewModel.LocalState

class NameSignupViewModel(
        private val analytics: AnalyticsTracker
) : BaseViewModel() {

    val firstNameField = NameFieldViewModel(R.string.signup_name_note_default, ::updateFirstNameNoteText)
    val lastNameField = NameFieldViewModel(R.string.empty_string, ::lastNameStateUpdated)

    /**
     * Null names from the view state become empty strings, so the fields never hold null.
     */
    fun applyViewState(viewState: SignupViewState) {
        firstNameField.name = viewState.firstName.orEmpty()
        lastNameField.name = viewState.lastName.orEmpty()
    }

    private fun reportNameError(error: AnalyticsTracker.PropertyValue) {
        analytics.track(AnalyticsParamsEvent(AnalyticsTracker.EventName.SIGN_UP_NAME_ENTRY_ERROR,
                mapOf(AnalyticsTracker.EventProperty.SIGN_UP_ERROR.value to error.value)))
    }

    /**
     * Both fields are checked and reported every time, even when the first fails. For example,
     * first "  " and last "Lee" gives first ERROR, last NORMAL, one error event, and a false
     * result.
     */
    fun isInputValid(): Boolean {
        val firstName = firstNameField.name.trim()
        val lastName = lastNameField.name.trim()

        firstNameField.localState = when {
            firstName.isEmpty() -> {
                reportNameError(AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_INVALID_FIRST_NAME)
                LocalState.ERROR
            }
            else -> LocalState.NORMAL
        }

        lastNameField.localState = when {
            lastName.isEmpty() -> {
                reportNameError(AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_INVALID_LAST_NAME)
                LocalState.ERROR
            }
            else -> LocalState.NORMAL
        }

        return firstName.isNotEmpty() && lastName.isNotEmpty()
    }

    private fun lastNameStateUpdated() {
        lastNameField.noteText =
                when (lastNameField.localState) {
                    LocalState.NORMAL -> R.string.empty_string
                    else -> R.string.signup_name_note_invalid_last
                }

        // The first name's note is recomputed here because its middle branch reads the last
        // field's state.
        updateFirstNameNoteText()
    }

    private fun updateFirstNameNoteText() {
        // Priority order matters: a first-name problem wins. With first NORMAL and last ERROR, the
        // first note is blanked so only the last-name message shows.
        firstNameField.noteText =
                when {
                    firstNameField.localState != LocalState.NORMAL -> R.string.signup_name_note_invalid_first
                    lastNameField.localState != LocalState.NORMAL -> R.string.empty_string
                    else -> R.string.signup_name_note_default
                }
    }

    override fun onCleared() {
        super.onCleared()
        analytics.flush()
    }

    class NameFieldViewModel(@StringRes initialNoteResId: Int, onLocalStateUpdated: () -> Unit) : BaseViewModel() {

        /**
         * CORRECTING still counts as non-NORMAL for notes and stateColor, but isError is false.
         */
        enum class LocalState {
            NORMAL, ERROR, CORRECTING
        }

        private val localStateProperty = bindable(
                initialValue = LocalState.NORMAL,
                bindingId = 162,
                onValueUpdate = onLocalStateUpdated
        )

        // Editing a field that shows an error moves it into the correcting state
        private val nameProperty = bindable(
                initialValue = "",
                bindingId = 118,
                onValueUpdate = {
                    if (localState == LocalState.ERROR) {
                        localState = LocalState.CORRECTING
                    }
                }
        )

        private val noteTextProperty = bindable(
                initialValue = initialNoteResId,
                bindingId = 2
        )

        @get:Bindable
        var name by nameProperty

        @get:Bindable
        var noteText by noteTextProperty

        @get:Bindable
        val stateColor: Int
            get() = if (localState != LocalState.NORMAL) R.color.error_f else R.color.gray_9

        @get:Bindable
        var localState by localStateProperty

        val isError: Boolean
            get() = localState == LocalState.ERROR

        /**
         * The check uses the untrimmed name, so "  " passes here even though isInputValid rejects
         * it.
         */
        val isValidEntry: Boolean
            get() = !isError && name.isNotEmpty()

        /**
         * Only the name is reset; localState stays as it is, apart from what the name handler does
         * for ERROR.
         */
        fun clear() {
            name = ""
        }

    }
}
