package com.selrobex.riderapp.dynamic.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.support.v4.app.ActivityCompat

/**
 * Generic callback which will request permission to access the user's location
 * and will then run the `successFunc` function if the user grants this permission.
 *
 * If the user has already granted the permission, the `successFunc` will be run immediately.
 */
class LocationPermissionRequester(
        private val activity: Activity,
        private val successFunc: () -> Unit,
        private val failureFunc: () -> Unit = {}
) : ActivityCompat.OnRequestPermissionsResultCallback {
    // Runs successFunc only when already granted; it never prompts and never calls failureFunc.
    fun runIfGranted() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            successFunc()
        }
    }

    // Prompts only when not yet granted; the result then arrives through
    // onRequestPermissionsResult.
    fun requestPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            successFunc()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 99)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults counts as a denial and runs failureFunc.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            successFunc()
        } else {
            failureFunc()
        }
    }
}
