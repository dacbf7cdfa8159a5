/*
 * Holds two ordered lists of drawable resources that SignupViewState chooses between by
 * isEnterpriseUser; the second drops phone verification and ends on email verification.
 */
package com.selrobex.riderapp.dynamic.signup

import com.selrobex.riderapp.R

object SignupIcons {
    val standardIcons = listOf(
        R.drawable.ic_email,
        R.drawable.ic_name,
        R.drawable.ic_phone_verification,
        R.drawable.ic_password,
    )

    val enterpriseIcons = listOf(
        R.drawable.ic_email,
        R.drawable.ic_name,
        R.drawable.ic_password,
        R.drawable.ic_email_verification,
    )
}
