/*
 * Parcelable leg of a trip between two named locations, with a travel mode, a duration and an
 * optional polyline. The mode picks the leg's icon, and the distance is measured directly between
 * its endpoints.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcelable
import android.support.annotation.DrawableRes
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.distanceBetween
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Leg(
    val duration: Int,
    val mode: TravelMode,
    val from: Location,
    val to: Location,
    val polyline: List<LatLng>?
) : Parcelable {
    @Parcelize
    data class Location(
        val latLng: LatLng,
        val name: String?,
        val description: String?
    ) : Parcelable

    @DrawableRes
    fun getDrawableRes(): Int {
        // The when covers every TravelMode, so adding a mode means adding a branch here; UNKNOWN
        // yields 0, which is not a drawable id.
        return when (this.mode) {
            Leg.TravelMode.WALKING -> R.drawable.ic_walking
            Leg.TravelMode.DRIVING -> R.drawable.ic_car
            Leg.TravelMode.RIDING -> R.drawable.ic_chariot_van
            Leg.TravelMode.WHEELCHAIR -> R.drawable.ic_wav_18
            Leg.TravelMode.UNKNOWN -> 0
        }
    }

    /**
     * Uses only the two endpoints and ignores the polyline, so it can be shorter than the actual
     * path.
     */
    fun straightLineDistance() = from.latLng.distanceBetween(to.latLng)

    enum class TravelMode {
        WALKING, DRIVING, RIDING, WHEELCHAIR, UNKNOWN
    }
}
