/*
 * Immutable view state for the address prompt: the two locations, the current mode and an optional
 * Google Play services connection result, with hand-written Parcelable support. writeToParcel and
 * ViewStateCreator must handle the same fields in the same order: home, work, mode name, a
 * presence flag, then the connection result.
 */
package com.selrobex.riderapp.dynamic.addressprompt

import android.os.Parcel
import android.os.Parcelable
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.google.android.gms.common.ConnectionResult

data class AddressPromptViewState constructor(
    val homeLocation: ChariotLocation,
    val workLocation: ChariotLocation,
    val mode: ViewStateMode = ViewStateMode.ACTIVE,
    val googleApiResult: ConnectionResult? = null
) : Parcelable {

  enum class ViewStateMode {
    /** Initial state, before saving */
    ACTIVE,

    /** Save in progress */
    SAVING,

    /** Locations saved and signed-in user refreshed */
    SAVED,

    /** Set shortly after a successful save */
    DISMISSED,

    /** Saving failed */
    UNRECOVERABLE_ERROR
  }


  /* ================================================================================ *\
  ** Parcelable
  \* ================================================================================ */

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, i: Int) {
    with(LocationParcelizer) {
      homeLocation.write(parcel, i)
      workLocation.write(parcel, i)
    }
    parcel.writeString(mode.name)
    // The int flag tells createFromParcel whether a ConnectionResult follows. A null result writes
    // 0 and nothing after it.
    if (googleApiResult != null) {
      parcel.writeInt(1)
      googleApiResult.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
  }

  class ViewStateCreator : Parcelable.Creator<AddressPromptViewState> {

    override fun createFromParcel(parcel: Parcel): AddressPromptViewState {
      return AddressPromptViewState(
          homeLocation = LocationParcelizer.create(parcel),
          workLocation = LocationParcelizer.create(parcel),
          mode = ViewStateMode.valueOf(parcel.readString()!!),
          googleApiResult = if (parcel.readInt() == 0) null else ConnectionResult.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<AddressPromptViewState?> = arrayOfNulls(size)

  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<AddressPromptViewState> = ViewStateCreator()

  }

}
