/*
 * A route stored by Realm and read from JSON by Gson, keyed by its int id, with its stops held as
 * StopMeta objects in a RealmList.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

/**
 * Realm needs the class open and every constructor property defaulted so it can create empty
 * instances.
 */
@RealmClass
open class RouteMeta(
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0,

    @Required
    @SerializedName("color")
    var color: String = "",

    @Required
    @SerializedName(INDICATOR_FIELD_NAME)
    var indicator: String = "",

    @SerializedName("stops")
    var stops: RealmList<StopMeta> = RealmList(),

    @SerializedName("name")
    var name: String = ""
) : RealmModel {
    override fun toString(): String {
        return "" +
            "RouteMeta(id=$id, " +
            "color='$color', " +
            "indicator='$indicator', " +
            "stops=[${stops.joinToString(",")}]" +
            ", name='$name'" +
            ")"
    }
}
