@file:JvmName("LiveDataExtensions")

package com.selrobex.riderapp.dynamic.core

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.LiveDataReactiveStreams
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.Transformations
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/** The latest item of this stream, subscribed while the LiveData has active observers. */
fun <T> Observable<T>.toLiveData(): LiveData<T> = toFlowable(BackpressureStrategy.LATEST).toLiveData()

fun <T> Flowable<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)

fun <T, R> LiveData<T>.map(transform: (T) -> R): LiveData<R> = Transformations.map(this) { transform(it) }

fun <T, R> LiveData<T>.switchMap(transform: (T) -> LiveData<R>): LiveData<R> =
    Transformations.switchMap(this) { transform(it) }

/** This LiveData, holding [value] until the source gives its first one. */
fun <T> LiveData<T>.withInitialValue(value: T): LiveData<T> =
    MediatorLiveData<T>().also { result ->
        result.value = value
        result.addSource(this) { result.value = it }
    }

fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, block: (T?) -> Unit) {
    liveData.observe(owner, Observer { block(it) })
}

/** Runs [block] for each value that is not null. */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner, Observer { if (it != null) block(it) })
}

@JvmName("observeNonNullOf")
fun <T> observeNonNull(liveData: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) =
    liveData.observeNonNull(owner, block)

/** Runs [block] once for each event that no one has taken yet. */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner, Observer { event -> event?.getContentIfNotHandled()?.let(block) })
}

@JvmName("observeEventOf")
fun <T> observeEvent(liveData: LiveData<Event<T>>, owner: LifecycleOwner, block: (T) -> Unit) =
    liveData.observeEvent(owner, block)
