package com.selrobex.riderapp.models.serialized

import com.google.gson.annotations.SerializedName
import io.realm.RealmModel

/**
 * The JSON key "picture" maps to pictureUrl. Both fields may be null.
 */
open class DynamicDriver(@SerializedName("name") var name: String? = null,
                    @SerializedName("picture") var pictureUrl: String? = null) : RealmModel
