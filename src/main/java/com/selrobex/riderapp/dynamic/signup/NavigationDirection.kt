/*
 * Direction of a signup navigation step: forward, back, or none.
 */
package com.selrobex.riderapp.dynamic.signup

enum class NavigationDirection {
    FORWARD,
    BACK,
    NONE,
}
