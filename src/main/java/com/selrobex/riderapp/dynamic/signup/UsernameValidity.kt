/*
 * Result of checking a username: valid and new, valid and existing, or invalid.
 */
package com.selrobex.riderapp.dynamic.signup

enum class UsernameValidity {
    VALID_NEW,
    VALID_EXISTING,
    INVALID
}
