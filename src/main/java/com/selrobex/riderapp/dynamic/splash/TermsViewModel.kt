/*
 * Holds the data-bound terms checkbox and its error flag; checking the box clears an error already
 * shown.
 */
package com.selrobex.riderapp.dynamic.splash

import com.selrobex.riderapp.dynamic.core.BaseViewModel

class TermsViewModel : BaseViewModel() {

    // 9 and 41 are the data binding field ids
    private val termsState = bindable(false, 9) { showTermsError = showTermsError && !terms }

    var terms: Boolean by termsState

    private val showTermsErrorState = bindable(false, 41)

    var showTermsError: Boolean by showTermsErrorState

    /**
     * Shows the error only when terms are unchecked, and returns whether they are checked.
     */
    fun toggleTerms(): Boolean {
        showTermsError = !terms
        return terms
    }
}
