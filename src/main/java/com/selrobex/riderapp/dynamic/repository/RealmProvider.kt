/*
 * Abstracts how callers get a Realm, so the source can be swapped.
 */
package com.selrobex.riderapp.dynamic.repository

import io.realm.Realm

interface RealmProvider {

  fun getDefaultRealm(): Realm
}
