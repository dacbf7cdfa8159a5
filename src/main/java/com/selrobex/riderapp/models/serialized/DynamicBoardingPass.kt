/*
 * Holds a boarding pass code and color as nullable strings, stored by Realm and read from the JSON
 * keys code and color.
 */
package com.selrobex.riderapp.models.serialized

import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class DynamicBoardingPass(@SerializedName("code") var code: String? = null,
                          @SerializedName("color") var color: String? = null): RealmModel {

}
