/*
 * Holds one country's dialing code, name and number-length and format rules, read through Gson
 * annotations and passed between Android components as a Parcelable. The raw constructor values
 * stay private and are read through getters that substitute defaults. The parcel writer and the
 * nested creator must keep the same field order.
 */
package com.selrobex.riderapp.dynamic.signup.phone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CountryInfo(
    @SerializedName("countryCode") val countryCode: Int,
    @SerializedName("name") val name: String,
    private val rawFormatPattern: String?,
    private val rawMinLength: Int,
    private val rawMaxLength: Int
) : Parcelable {

    val formatPattern: String get() = rawFormatPattern.orEmpty()

    /**
     * A raw value of zero counts as unset, so rawMinLength 0 gives 4 and 10 gives 10; maxLength
     * does the same with 20.
     */
    val minLength: Int get() = if (rawMinLength == 0) 4 else rawMinLength

    val maxLength: Int get() = if (rawMaxLength == 0) 20 else rawMaxLength

    val dialCode: String get() = "+$countryCode"

    override fun describeContents() = 0

    override fun toString() =
        "CountryTelephonyInfo(countryCode=$countryCode, name=$name, _formatPattern=$rawFormatPattern, " +
            "_minLength=$rawMinLength, _maxLength=$rawMaxLength)"

    /**
     * Writes the raw values rather than the defaulted getters, so zeros and nulls survive a round
     * trip; createFromParcel reads them back in this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(countryCode)
        writeString(name)
        writeString(rawFormatPattern)
        writeInt(rawMinLength)
        writeInt(rawMaxLength)
    }

    class CountryInfoCreator : Parcelable.Creator<CountryInfo> {

        override fun createFromParcel(parcel: Parcel) =
            CountryInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt())

        override fun newArray(size: Int): Array<CountryInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = CountryInfoCreator()
    }
}
