package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import java.math.BigDecimal
import java.util.Currency

/**
 * The details for a specific ride option.
 */
data class RideOption(
    /**
     * The id associated to this ride option
     */
    val id: Long,
    /**
     * The avatar to show to the user
     */
    val avatar: String?,
    /**
     * The chariot for this ride option, if any
     */
    val chariot: Chariot?,
    /**
     * The time they will pickup the user
     */
    val pickupEta: DateTime?,
    /**
     * The time they will drop off the user
     */
    val dropoffEta: DateTime?,
    /**
     * Whether this ride option is for a custom time slot
     */
    val isForCustomTimeSlot: Boolean,
    /**
     * The price breakdown for this ride option
     */
    val price: Price,
    /**
     * Whether this ride is specific to WAV accommodations
     */
    val isWav: Boolean,
    /**
     * How long the ride should take (pickup to dropoff), in milliseconds
     */
    val durationMs: Long,
    /**
     * Whether this ride option is full
     */
    val isFull: Boolean,
) : Parcelable {

    data class Price(
        /**
         * The total amount the user will be billed
         */
        val amount: BigDecimal,
        /**
         * The currency code for the amount
         */
        val currencySymbol: String,
        /**
         * Whether the user has a valid pass
         */
        val userHasValidPass: Boolean,
        /**
         * Whether the user has enough credits to cover the bill
         */
        val userHasSufficientBalance: Boolean,
    ) : Parcelable {

        /**
         * Recomputed on every access. Currency.getInstance throws IllegalArgumentException if
         * currencySymbol is not a currency code it recognises.
         */
        val currency: Currency
            get() = Currency.getInstance(currencySymbol)

        /**
         * Whether we require a payment to be added in order for the user to purchase this option
         */
        val requiresFullPayment: Boolean
            get() = !userHasValidPass && !userHasSufficientBalance

        /**
         * Whether we require payment to already be set up
         */
        val requiresPayment: Boolean
            get() = !userHasValidPass

        override fun describeContents() = 0

        /**
         * Order must match PriceCreator. Booleans are written as 1 or 0 and read back as true for
         * any nonzero value.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(amount)
            dest.writeString(currencySymbol)
            dest.writeInt(if (userHasValidPass) 1 else 0)
            dest.writeInt(if (userHasSufficientBalance) 1 else 0)
        }

        class PriceCreator : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel): Price {
                return Price(
                    amount = parcel.readSerializable() as BigDecimal,
                    currencySymbol = parcel.readString()!!,
                    userHasValidPass = parcel.readInt() != 0,
                    userHasSufficientBalance = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }
        companion object {
            @JvmField
            val CREATOR = PriceCreator()
        }
    }

    override fun describeContents() = 0

    /**
     * Field order must mirror RideOptionCreator exactly. One mismatch shifts every later read onto
     * the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(avatar)
        // The int flag tells the reader whether Chariot data follows. 0 means null, and nothing
        // further is written for it.
        if (chariot != null) {
            dest.writeInt(1)
            dest.writeParcelable(chariot, 0)
        } else {
            dest.writeInt(0)
        }
        // Serializable writing keeps null, so a missing ETA reads back as null.
        dest.writeSerializable(pickupEta)
        dest.writeSerializable(dropoffEta)
        dest.writeInt(if (isForCustomTimeSlot) 1 else 0)
        // Written inline with no null marker because price is non-null. RideOptionCreator reads it
        // straight through Price.CREATOR.
        price.writeToParcel(dest, 0)
        dest.writeInt(if (isWav) 1 else 0)
        dest.writeLong(durationMs)
        dest.writeInt(if (isFull) 1 else 0)
    }

    class RideOptionCreator : Parcelable.Creator<RideOption> {
        override fun createFromParcel(parcel: Parcel): RideOption {
            // Named arguments are evaluated in the order written, so this list is the read order
            // and must follow writeToParcel.
            return RideOption(
                id = parcel.readLong(),
                avatar = parcel.readString(),
                chariot = if (parcel.readInt() != 0) parcel.readParcelable(Chariot::class.java.classLoader) else null,
                pickupEta = parcel.readSerializable() as DateTime?,
                dropoffEta = parcel.readSerializable() as DateTime?,
                isForCustomTimeSlot = parcel.readInt() != 0,
                price = Price.CREATOR.createFromParcel(parcel),
                isWav = parcel.readInt() != 0,
                durationMs = parcel.readLong(),
                isFull = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RideOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR = RideOptionCreator()
    }
}
