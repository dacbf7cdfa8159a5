/*
 * Adapts broadcasts to RxJava: each broadcast this receiver gets is emitted to its observable
 * subscriber, unchanged, on receipt.
 */
package com.selrobex.riderapp.dynamic.enums

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.ObservableEmitter

/**
 * Forwards every received broadcast to [emitter]
 */
class BroadcastEmitterReceiver(private val emitter: ObservableEmitter<Intent>) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        emitter.onNext(intent)
    }

}
