package com.selrobex.riderapp.dynamic.enums

import io.b.b.a_2
import io.b.b.b_2
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

fun a_2.disposeWith(disposable: b_2) {
    d(disposable)
}

// Resubscribes after each error, waiting delay(retryCount) units, until maxRetries is reached
fun <T> Single<T>.retryWithDelay(
    maxRetries: Int,
    delayUnit: TimeUnit,
    delay: (Int) -> Long,
): Single<T> {
    return retryWhen { errors ->
        var retryCount = 0
        errors.a {
            retryCount++
            if (retryCount < maxRetries) {
                Flowable.b(delay(retryCount), delayUnit, Schedulers.aIj())
            } else {
                Flowable.error(it)
            }
        }
    }
}
