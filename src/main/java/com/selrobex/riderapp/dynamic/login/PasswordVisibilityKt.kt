/*
 * Saves and restores a password-visibility flag in a Bundle under one fixed key; restoring gives
 * false when absent.
 */
package com.selrobex.riderapp.dynamic.login

import android.os.Bundle

fun Bundle.saveVisibility(visibility: Boolean) = this.writeVisibility(visibility)

fun Bundle.restoreVisibility() = this.readVisibility()

private fun Bundle.readVisibility() = getBoolean("isPasswordVisible", false)

private fun Bundle.writeVisibility(visibility: Boolean) = putBoolean("isPasswordVisible", visibility)
