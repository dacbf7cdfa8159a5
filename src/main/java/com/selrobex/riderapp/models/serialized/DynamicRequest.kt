/*
 * Holds the from and to points of a request as nullable NamedLatitudeLongitude values, stored by
 * Realm and read from JSON.
 */
package com.selrobex.riderapp.models.serialized

import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class DynamicRequest(@SerializedName("from") var from: NamedLatitudeLongitude? = null,
                          @SerializedName("to") var to: NamedLatitudeLongitude? = null) : RealmModel
