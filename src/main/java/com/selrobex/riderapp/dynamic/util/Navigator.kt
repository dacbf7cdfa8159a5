/*
 * Opens activities, optionally with extras, a result request code and enter/exit animations, and
 * closes the current screen.
 */
package com.selrobex.riderapp.dynamic.util

import android.app.Activity
import android.os.Bundle

interface Navigator {
    fun navigate(
            activityClass: Class<out Activity>,
            bundle: Bundle? = null,
            animation: AnimationSettings? = null
    )

    fun navigateForResult(
            activityClass: Class<out Activity>,
            bundle: Bundle? = null,
            requestCode: Int,
            animation: AnimationSettings? = null
    )

    fun close()

    data class AnimationSettings(val enterAnimation: Int, val exitAnimation: Int)
}
