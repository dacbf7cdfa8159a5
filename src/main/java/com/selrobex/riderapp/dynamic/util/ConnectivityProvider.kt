package com.selrobex.riderapp.dynamic.util

import android.arch.lifecycle.LiveData

/**
 * Network Connectivity provider.
 */
interface ConnectivityProvider {
    /**
     * `true` if network connectivity exists, `false` otherwise.
     */
    fun getConnectivity(): LiveData<Boolean>
}
