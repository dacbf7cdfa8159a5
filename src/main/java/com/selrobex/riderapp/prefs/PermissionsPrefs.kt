/*
 * Records whether fine location permission was requested, keyed by the permission name.
 */
package com.selrobex.riderapp.prefs

import android.Manifest

class PermissionsPrefs(store: Repository): BasePrefs(store) {
    var wasLocationPermissionAsked by boolPref(Manifest.permission.ACCESS_FINE_LOCATION)

}
