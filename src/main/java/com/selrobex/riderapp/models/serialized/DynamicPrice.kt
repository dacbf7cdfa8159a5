/*
 * Holds a price whose amount stays a string. When not supplied, amount defaults to "0.0" and
 * currency to "USD".
 */
package com.selrobex.riderapp.models.serialized

import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class DynamicPrice(
        @SerializedName("amount") var amount : String = "0.0",
        @SerializedName("currency") var currency : String = "USD") : RealmModel {
}
