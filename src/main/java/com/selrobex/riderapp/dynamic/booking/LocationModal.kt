/*
 * Fills a ModalBuilder with a dialog asking for fine location access. Allowing starts the system
 * permission request from the given activity, while the later option only dismisses.
 */
package com.selrobex.riderapp.dynamic.booking

import android.Manifest
import android.app.Activity
import android.support.v4.app.ActivityCompat
import com.selrobex.modal.ModalBuilder
import com.selrobex.riderapp.R

class LocationModal(private val activity: Activity) : (ModalBuilder) -> Unit {
    override fun invoke(builder: ModalBuilder) {
        builder.showLocationModal()
    }

    private fun ModalBuilder.showLocationModal() {
        setCancelable(false)
        title = getString(R.string.modal_location_access)
        description = getString(R.string.modal_location_description)
        icon = getDrawable(R.drawable.ic_location_access)
        setPrimaryAction(createActionFromResource(R.string.modal_location_allow) {
            // The result arrives in the activity's onRequestPermissionsResult with this same
            // request code, so the handler must match it.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 99)
            cancel()
        })
        setSecondaryAction(createActionFromResource(R.string.modal_location_maybe_later) {
            cancel()
        })
    }
}
