/*
 * Writes each ChariotLocation into a parcel as a Bundle from toBundle, and rebuilds it with
 * fromBundle using this object's class loader.
 */
package com.selrobex.riderapp.dynamic.addressprompt

import android.os.Parcel
import com.selrobex.riderapp.models.serialized.ChariotLocation
import kotlinx.android.parcel.Parceler

object LocationParcelizer : Parceler<ChariotLocation> {

  override fun create(parcel: Parcel): ChariotLocation {
    return ChariotLocation.fromBundle(parcel.readBundle(javaClass.classLoader))
  }

  override fun ChariotLocation.write(parcel: Parcel, flags: Int) {
    parcel.writeBundle(toBundle())
  }

}
