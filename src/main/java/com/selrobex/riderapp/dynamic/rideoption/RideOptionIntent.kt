/*
 * Reads and writes ride data as extras through public Intent and Bundle extensions. Each extension
 * delegates to a private helper that owns the key: "ride_id", "ride_active" and "ride_options" on
 * the Intent, and "request" on the Bundle. A setter and its getter must use the same helper pair,
 * or the value is not found.
 */
package com.selrobex.riderapp.dynamic.rideoption

import android.content.Intent
import android.os.Bundle
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult

fun Intent.getRideOption(): RideOptionsResult.RideOptionsExtra? {

    return readRideOption(this)

}

fun Intent.getRideId(): Long {

    return readRideId(this)

}

fun Intent.isRideActive(): Boolean {

    return readRideActive(this)

}

fun Intent.setRideId(rideId: Long) {

    writeRideId(this, rideId)

}

fun Intent.setRideOption(rideOptions: RideOptionsResult.RideOptionsExtra) {

    writeRideOption(this, rideOptions)

}

fun Intent.setRideActive(rideActive: Boolean) {

    writeRideActive(this, rideActive)

}

fun Bundle.setRequest(request: RideOptionsRequest) {

    writeRequest(this, request)

}

fun Bundle.getRequest(): RideOptionsRequest {

    return readRequest(this)

}

private fun readRideId(intent: Intent): Long {
    // Returns 0 when no ride id was stored, so 0 also means absent.
    return intent.getLongExtra("ride_id", 0)
}

private fun writeRideId(intent: Intent, rideId: Long) {
    intent.putExtra("ride_id", rideId)
}

private fun readRideActive(intent: Intent): Boolean {
    // Returns false when the flag was never written.
    return intent.getBooleanExtra("ride_active", false)
}

private fun writeRideActive(intent: Intent, rideActive: Boolean) {
    intent.putExtra("ride_active", rideActive)
}

private fun readRequest(bundle: Bundle): RideOptionsRequest {
    // The cast to a non-null type throws if the bundle has no "request" entry; callers must call
    // setRequest first.
    return bundle.getParcelable("request") as RideOptionsRequest
}

private fun writeRequest(bundle: Bundle, request: RideOptionsRequest) {
    bundle.putParcelable("request", request)
}

private fun writeRideOption(intent: Intent, rideOptions: RideOptionsResult.RideOptionsExtra) {
    intent.putExtra("ride_options", rideOptions)
}

private fun readRideOption(intent: Intent): RideOptionsResult.RideOptionsExtra? {
    // Returns null when no ride option was stored.
    return intent.getParcelableExtra("ride_options")
}
