package com.selrobex.riderapp.dynamic.util

import android.support.annotation.StringRes

/**
 * Simple data class for communicating the title of the current progress.
 */
data class ProgressMessage(
        @StringRes val title: Int
)
