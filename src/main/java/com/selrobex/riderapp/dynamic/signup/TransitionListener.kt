package com.selrobex.riderapp.dynamic.signup

import android.support.transition.Transition
import android.support.transition.TransitionListenerAdapter

class TransitionListener(private val onEnd: () -> Unit, private val onStart: () -> Unit) : TransitionListenerAdapter() {
    /**
     * Forwards a to onStart.
     */
    override fun a(transition: Transition) {
        onStart.invoke()
    }

    /**
     * Forwards e to onEnd.
     */
    override fun e(transition: Transition) {
        onEnd.invoke()
    }
}
