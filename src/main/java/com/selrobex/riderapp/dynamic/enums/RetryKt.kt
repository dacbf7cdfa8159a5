/*
 * Adds a += operator that puts a disposable into a CompositeDisposable. It also adds a delayed
 * retry for Single. With maxRetries of 3, the source is tried three times in all, and the third
 * error is passed on. Each retry is delayed on the computation scheduler.
 */
@file:JvmName("RxExtensionsKt")
package com.selrobex.riderapp.dynamic.enums

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

// Resubscribes after each error, waiting delay(retryCount) units, until maxRetries is reached
fun <T> Single<T>.retryWithDelay(
    maxRetries: Int,
    delayUnit: TimeUnit,
    delay: (Int) -> Long,
): Single<T> {
    return retryWhen { errors ->
        var retryCount = 0
        errors.flatMap {
            // The counter is created inside the retryWhen handler, so it counts errors per
            // subscription. delay receives 1 before the first retry.
            retryCount++
            if (retryCount < maxRetries) {
                Flowable.timer(delay(retryCount), delayUnit, Schedulers.computation())
            } else {
                Flowable.error(it)
            }
        }
    }
}
