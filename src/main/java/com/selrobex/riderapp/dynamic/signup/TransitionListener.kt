/*
 * Adapts a transition's start and end callbacks to two Kotlin lambdas, so SignupActivity can run
 * banner logic when a constraint animation begins or finishes.
 */
package com.selrobex.riderapp.dynamic.signup

import android.support.transition.Transition
import android.support.transition.TransitionListenerAdapter

class TransitionListener(private val onEnd: () -> Unit, private val onStart: () -> Unit) : TransitionListenerAdapter() {
    /**
     * Forwards onTransitionStart to onStart.
     */
    override fun onTransitionStart(transition: Transition) {
        onStart.invoke()
    }

    /**
     * Forwards onTransitionEnd to onEnd.
     */
    override fun onTransitionEnd(transition: Transition) {
        onEnd.invoke()
    }
}
