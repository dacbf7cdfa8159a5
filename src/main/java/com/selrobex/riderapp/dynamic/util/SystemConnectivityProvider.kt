/*
 * Exposes the observer's internet-connectivity stream as LiveData, converted once at construction,
 * so every caller gets the same instance.
 */
package com.selrobex.riderapp.dynamic.util

import android.arch.lifecycle.LiveData
import com.selrobex.riderapp.dynamic.core.toLiveData
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver

class SystemConnectivityProvider(systemBroadcastMonitor: ProviderStateObserver) : ConnectivityProvider {
    private val connectivity = systemBroadcastMonitor.observeInternetConnectivity().toLiveData()
    override fun getConnectivity(): LiveData<Boolean> = connectivity
}
