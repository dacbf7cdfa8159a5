/*
 * Holds an observable password-visibility flag, seeded from a saved Bundle or false, flipped by
 * callers and written back on save.
 */
package com.selrobex.riderapp.dynamic.login

import android.databinding.ObservableBoolean
import android.os.Bundle

/**
 * view model for changing password visibility state
 */
class PasswordVisibilityViewModel(savedInstanceState: Bundle? = null) {
    private val visibility = ObservableBoolean(savedInstanceState?.restoreVisibility() ?: false)

    fun getVisibility() = visibility

    fun toggleVisibility() {
        // Each toggle changes the value, so bound observers are notified every time.
        visibility.set(visibility.get().not())
    }

    fun onSaveInstanceState(savedInstanceState: Bundle) = savedInstanceState.saveVisibility(visibility.get())
}
