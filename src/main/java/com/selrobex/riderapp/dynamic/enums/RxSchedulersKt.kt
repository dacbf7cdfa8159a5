/*
 * Each scheduler helper chains subscribeOn and then observeOn. The defaults can be replaced by
 * passing other schedulers. The error helpers route every error through wrapHttpError. A 4xx
 * HttpException has its error body parsed as JSON into a ChariotError and is wrapped in a
 * ChariotException together with the original exception. Any other error passes through unchanged.
 */
@file:JvmName("RxSchedulersKt")
package com.selrobex.riderapp.dynamic.enums

import com.selrobex.riderapp.networking.ChariotError
import com.selrobex.riderapp.networking.ChariotException
import com.selrobex.riderapp.util.AppConstants
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Extension functions for applying RxJava schedulers (IO for subscription and main thread for
 * observation) to the different Rx types, and for turning HTTP client errors (4xx) into
 * [ChariotException]s.
 */

fun <T> Observable<T>.applyDefaultSchedulers(): Observable<T> = applyObservableSchedulers()

fun <T> Observable<T>.applyObservableSchedulers(
    subscriptionScheduler: Scheduler = Schedulers.io(),
    observationScheduler: Scheduler = AndroidSchedulers.mainThread(),
): Observable<T> {
    // subscribeOn decides where the upstream work runs, and observeOn moves every emission
    // downstream onto the observation scheduler.
    return subscribeOn(subscriptionScheduler).observeOn(observationScheduler)
}

fun <T> Flowable<T>.applyFlowableSchedulers(
    subscriptionScheduler: Scheduler = Schedulers.io(),
    observationScheduler: Scheduler = AndroidSchedulers.mainThread(),
): Flowable<T> {
    return subscribeOn(subscriptionScheduler).observeOn(observationScheduler)
}

fun <T> Single<T>.applySingleSchedulers(
    subscriptionScheduler: Scheduler = Schedulers.io(),
    observationScheduler: Scheduler = AndroidSchedulers.mainThread(),
): Single<T> {
    return subscribeOn(subscriptionScheduler).observeOn(observationScheduler)
}

fun Completable.applyCompletableSchedulers(
    subscriptionScheduler: Scheduler = Schedulers.io(),
    observationScheduler: Scheduler = AndroidSchedulers.mainThread(),
): Completable {
    return subscribeOn(subscriptionScheduler).observeOn(observationScheduler)
}

fun <T> Single<T>.resumeSingleOnError(): Single<T> {
    // The stream is replaced by one that only fails, now with the possibly wrapped error.
    return onErrorResumeNext { errorSingle<T>(it) }
}

fun <T> Observable<T>.resumeObservableOnError(): Observable<T> {
    // The Single is converted so the Observable ends with that error and emits no items.
    return onErrorResumeNext { throwable: Throwable -> errorSingle<T>(throwable).toObservable() }
}

/**
 * The range is inclusive, so 404 is wrapped while 500 is not.
 */
private val clientErrorRange = 400..499

private fun <T> errorSingle(error: Throwable): Single<T> {
    return Single.error(wrapHttpError(error))
}

private fun wrapHttpError(error: Throwable) = when {
    error is HttpException && error.code() in clientErrorRange -> {
        // string() consumes the response body, which can be read only once.
        val chariotError = AppConstants.gson.fromJson(error.response().errorBody()?.string(), ChariotError::class.java)
        ChariotException(chariotError, error)
    }
    else -> error
}
