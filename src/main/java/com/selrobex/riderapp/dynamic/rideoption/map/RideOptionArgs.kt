/*
 * Stores and reads the two fragment arguments, a CommuteOption as a Parcelable and its list index
 * as an Int, under fixed Bundle keys. The put and get pairs share the same key strings, so a value
 * written by one pair is read back only by the matching reader.
 */
package com.selrobex.riderapp.dynamic.rideoption.map

import android.os.Bundle
import android.os.Parcelable
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption

object RideOptionArgs {

    fun putRideOption(bundle: Bundle, rideOption: CommuteOption) {
        bundle.writeRideOption(rideOption)
    }

    fun getRideOption(bundle: Bundle): CommuteOption {
        return bundle.readRideOption()
    }

    /**
     * If "ride_option" is absent, the null result fails the cast to CommuteOption and throws, so
     * putRideOption must run first.
     */
    private fun Bundle.readRideOption() =
        getParcelable<Parcelable>("ride_option") as CommuteOption

    private fun Bundle.writeRideOption(rideOption: CommuteOption) =
        putParcelable("ride_option", rideOption)

    fun putCommuteOptionIndex(bundle: Bundle, selectedCommuteOptionPosition: Int) {
        bundle.writeCommuteOptionIndex(selectedCommuteOptionPosition)
    }

    fun getCommuteOptionIndex(bundle: Bundle): Int {
        return bundle.readCommuteOptionIndex()
    }

    /**
     * Bundle.getInt returns 0 when the key is missing, so an unset index reads as 0.
     */
    private fun Bundle.readCommuteOptionIndex() =
        getInt("commute_option_index")

    private fun Bundle.writeCommuteOptionIndex(selectedCommuteOptionIndex: Int) =
        putInt("commute_option_index", selectedCommuteOptionIndex)
}
