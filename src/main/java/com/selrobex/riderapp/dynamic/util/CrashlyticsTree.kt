/*
 * Timber tree that passes only WARN and higher output to the injected `l` instance, through its
 * `W` and `dP` methods. Each `w` and `e` overload funnels into `log` with a null tag, so `log` is
 * the one place where output is routed.
 */
package com.selrobex.riderapp.dynamic.util

import android.util.Log
import com.crashlytics.android.c.l
import timber.log.Timber

class CrashlyticsTree(private val crashlytics: l) : Timber.Tree() {
    override fun w(e: Throwable?) {
        log(Log.WARN, null as String?, "", e)
    }

    override fun w(e: Throwable?, message: String?, vararg args: Any?) {
        // A null or empty message falls back to the one-argument overload, so `formatMessage`
        // never receives null.
        if (message.isNullOrEmpty()) {
            w(e)
        } else {
            log(Log.WARN, null as String?, formatMessage(message!!, args), e)
        }
    }

    override fun e(e: Throwable?) {
        log(Log.ERROR, null as String?, "", e)
    }

    override fun e(e: Throwable?, message: String?, vararg args: Any?) {
        if (message.isNullOrEmpty()) {
            e(e)
        } else {
            log(Log.ERROR, null as String?, formatMessage(message!!, args), e)
        }
    }

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        // A blank message with no throwable is dropped. Without a throwable, ERROR and above wraps
        // the message in a RuntimeException for `W`, and WARN sends the text to `dP`. With a
        // throwable, WARN and above sends any non-blank message to `dP` first and then the
        // throwable to `W`. Lower priorities are dropped in both cases.
        if (throwable == null && message.isBlank()) return

        if (throwable == null) {
            if (priority >= Log.ERROR) {
                crashlytics.W(RuntimeException(message))
            } else if (priority == Log.WARN) {
                crashlytics.dP(message)
            }
        } else if (priority >= Log.WARN) {
            if (!message.isBlank()) crashlytics.dP(message)
            crashlytics.W(throwable)
        }
    }
}
