/*
 * Intent extension functions that read and write signup extras under fixed keys. The Boolean
 * gotoEmailVerification extra reads as false when absent. The requiredInitialState extra is a
 * Parcelable SignupViewState, read as null when absent, and these functions never write it. The
 * public functions delegate to private ones that hold the key strings.
 */
package com.selrobex.riderapp.dynamic.signup

import android.content.Intent

fun Intent.getRequiredInitialState(): SignupViewState? =
    getRequiredInitialStateExtra()

fun Intent.getGotoEmailVerification(): Boolean =
    getGotoEmailVerificationExtra()

fun Intent.setGotoEmailVerification(value: Boolean) {
    putGotoEmailVerificationExtra(value)
}

private fun Intent.getGotoEmailVerificationExtra(): Boolean =
    getBooleanExtra("gotoEmailVerification", false)

private fun Intent.putGotoEmailVerificationExtra(value: Boolean) {
    putExtra("gotoEmailVerification", value)
}

private fun Intent.getRequiredInitialStateExtra(): SignupViewState? =
    getParcelableExtra("requiredInitialState")
