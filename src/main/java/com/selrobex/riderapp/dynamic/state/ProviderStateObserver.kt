/*
 * Turns connectivity and location-provider broadcasts into Boolean Rx streams. Each stream starts
 * with the current state and re-queries the system on every matching broadcast.
 */
package com.selrobex.riderapp.dynamic.state

import android.app.Application
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import com.selrobex.riderapp.dynamic.enums.isGpsEnabled
import com.selrobex.riderapp.dynamic.enums.isNetworkConnected
import com.selrobex.riderapp.dynamic.enums.observeBroadcasts
import io.reactivex.Observable

open class ProviderStateObserver(application: Application) {

    /**
     * The application context keeps the broadcast registration independent of any activity.
     */
    private val context = application.applicationContext

    /**
     * The start value is read when this method is called, not on subscribe, and the broadcast
     * intent itself is ignored.
     */
    open fun observeInternetConnectivity(): Observable<Boolean> =
            context.observeBroadcasts(IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                    .map { context.isNetworkConnected() }
                    .startWith(context.isNetworkConnected())

    open fun observeLocationEnabled(): Observable<Boolean> =
            context.observeBroadcasts(IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
                    .map { context.isGpsEnabled() }
                    .startWith(context.isGpsEnabled())

}
