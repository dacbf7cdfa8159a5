/*
 * Holds a driver's name and picture as nullable strings, stored by Realm, with the JSON key
 * picture mapped to pictureUrl.
 */
package com.selrobex.riderapp.models.serialized

import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class DynamicDriver(@SerializedName("name") var name: String? = null,
                    @SerializedName("picture") var pictureUrl: String? = null) : RealmModel
