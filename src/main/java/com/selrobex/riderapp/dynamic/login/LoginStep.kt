/*
 * Lists two login steps, VERIFY_EMAIL then FINISH, in ordinal order.
 */
package com.selrobex.riderapp.dynamic.login

enum class LoginStep {
    VERIFY_EMAIL,
    FINISH
}
