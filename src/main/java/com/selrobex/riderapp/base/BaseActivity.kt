package com.selrobex.riderapp.base

import android.support.v7.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's activities: holds the subscriptions the screen starts, which the screen drops
 * with [clearDisposables] (e.g. in onStop) and which are disposed at the latest in onDestroy.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    protected fun addDisposables(vararg disposables: Disposable) {
        this.disposables.addAll(*disposables)
    }

    protected fun toAutoCloseOnDestroy(disposable: Disposable) {
        disposables.add(disposable)
    }

    protected fun clearDisposables() {
        disposables.clear()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
