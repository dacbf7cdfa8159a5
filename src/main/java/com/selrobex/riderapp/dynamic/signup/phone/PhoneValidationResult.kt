/*
 * Lists the outcomes of local length checks and server verification of phone numbers.
 */
package com.selrobex.riderapp.dynamic.signup.phone

enum class PhoneValidationResult {
    INCORRECT_LENGTH,
    INTERNAL_VALIDATION_PASSED,
    VERIFICATION_CODE_SENT,
    PHONE_NUMBER_ALREADY_IN_USE,
    INVALID_PHONE_NUMBER
}
