/*
 * Hands out Realm's default instance through the RealmProvider interface.
 */
package com.selrobex.riderapp.dynamic.repository

import io.realm.Realm

class DefaultRealmProvider : RealmProvider {

  override fun getDefaultRealm(): Realm = Realm.getDefaultInstance()
}
