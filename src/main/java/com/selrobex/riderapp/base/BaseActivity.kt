package com.selrobex.riderapp.base

import android.support.v7.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's activities: holds the subscriptions handed to [addDisposables] until the
 * subclass drops them with [clearDisposables] (they do so in onStop).
 */
abstract class BaseActivity : AppCompatActivity() {

    private val compositeDisposable = CompositeDisposable()

    fun addDisposables(vararg disposables: Disposable) {
        compositeDisposable.addAll(*disposables)
    }

    fun clearDisposables() {
        compositeDisposable.clear()
    }

    /**
     * Held with the others: dropped by [clearDisposables], and at the latest when the activity is
     * destroyed.
     */
    fun toAutoCloseOnDestroy(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
