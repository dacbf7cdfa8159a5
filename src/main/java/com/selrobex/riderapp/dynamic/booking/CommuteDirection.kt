/*
 * Names the two directions of a commute between home and work.
 */
package com.selrobex.riderapp.dynamic.booking

enum class CommuteDirection {
    HOME_TO_WORK,
    WORK_TO_HOME
}
