package com.selrobex.riderapp.dynamic.signup

import com.selrobex.riderapp.R

/**
 * Enumerates the signup steps, each pairing resource IDs for a title string, an icon drawable, an
 * inactive-icon colour and an icon-bar background colour. PHONE and PHONE_VERIFICATION share the
 * same icon and colours and differ only in their title. Declaration order sets each ordinal and
 * the order of values(): EMAIL, NAME, PHONE, PHONE_VERIFICATION, PASSWORD, EMAIL_VERIFICATION.
 * Reordering the entries therefore changes any ordinal-based or iteration-based use.
 * PhoneVerificationFragment applies a view state only when its step equals PHONE_VERIFICATION.
 */
enum class SignupStep(
    val titleRes: Int,
    val iconRes: Int,
    val inactiveIconColor: Int,
    val backgroundColor: Int
) {
    EMAIL(
        titleRes = R.string.signup_email_bar_title,
        iconRes = R.drawable.ic_email,
        inactiveIconColor = R.color.signup_email_inactive_icon,
        backgroundColor = R.color.signup_email_iconbar_background
    ),
    NAME(
        titleRes = R.string.signup_name_bar_title,
        iconRes = R.drawable.ic_name,
        inactiveIconColor = R.color.signup_name_inactive_icon,
        backgroundColor = R.color.signup_name_iconbar_background
    ),
    PHONE(
        titleRes = R.string.signup_phone_bar_title,
        iconRes = R.drawable.ic_phone_verification,
        inactiveIconColor = R.color.signup_phone_inactive_icon,
        backgroundColor = R.color.signup_phone_iconbar_background
    ),
    PHONE_VERIFICATION(
        titleRes = R.string.signup_phone_verification_bar_title,
        iconRes = R.drawable.ic_phone_verification,
        inactiveIconColor = R.color.signup_phone_inactive_icon,
        backgroundColor = R.color.signup_phone_iconbar_background
    ),
    PASSWORD(
        titleRes = R.string.signup_password_bar_title,
        iconRes = R.drawable.ic_password,
        inactiveIconColor = R.color.signup_password_inactive_icon,
        backgroundColor = R.color.signup_password_iconbar_background
    ),
    EMAIL_VERIFICATION(
        titleRes = R.string.signup_email_verification_bar_title,
        iconRes = R.drawable.ic_email_verification,
        inactiveIconColor = R.color.signup_email_verification_inactive_icon,
        backgroundColor = R.color.signup_email_verification_background
    )
}
