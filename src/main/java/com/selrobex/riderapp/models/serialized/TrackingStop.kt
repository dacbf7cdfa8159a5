/*
 * Realm-persisted model of one tracking stop's estimated arrival and optional actual arrival and
 * departure times, mapped from JSON.
 */
package com.selrobex.riderapp.models.serialized

import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class TrackingStop(
    @SerializedName("eta")
    var eta: Long = 0,

    @SerializedName("arrived_at")
    var arrivedAt: Long? = null,

    @SerializedName("departed_at")
    var departedAt: Long? = null
) : RealmModel
