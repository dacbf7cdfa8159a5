package com.selrobex.riderapp.dynamic.core

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the screens' view models: a [ViewModel] that layouts bind to as an [Observable], with the
 * subscriptions it owns in [disposables], disposed when it is cleared.
 */
abstract class BaseViewModel : ViewModel(), Observable {

    val disposables = CompositeDisposable()

    private val callbacks = PropertyChangeRegistry()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /** Tells the bindings that every property changed. */
    fun notifyChange() {
        callbacks.notifyChange(this, 0)
    }

    /** Tells the bindings that the property with data-binding id [fieldId] changed. */
    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyChange(this, fieldId)
    }

    /** Sets [value] on this LiveData, which the view model exposes read-only, at once (main thread). */
    protected fun <T> LiveData<T>.set(value: T) {
        (this as MutableLiveData<T>).value = value
    }

    /** Posts [value] to this LiveData, which the view model exposes read-only, from any thread. */
    protected fun <T> LiveData<T>.postUpdate(value: T) {
        (this as MutableLiveData<T>).postValue(value)
    }

    protected fun <T> postLiveValue(liveData: LiveData<T>, value: T) = liveData.postUpdate(value)

    /** Posts [value] as a new [Event] to this LiveData. */
    protected fun <T> LiveData<Event<T>>.postEvent(value: T) = postUpdate(Event(value))

    @JvmName("postEventTo")
    protected fun <T> postEvent(liveData: LiveData<Event<T>>, value: T) = liveData.postEvent(value)

    /**
     * A property whose change notifies the data-binding id [bindingId], then runs [onValueUpdate].
     */
    protected fun <T> bindable(initialValue: T, bindingId: Int, onValueUpdate: (() -> Unit)? = null): ReadWriteProperty<Any?, T> =
        object : ReadWriteProperty<Any?, T> {
            private var value = initialValue

            override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                if (this.value == value) return
                this.value = value
                notifyPropertyChanged(bindingId)
                onValueUpdate?.invoke()
            }
        }

    /** Sets the value of a LiveData this view model created as a [MutableLiveData] and exposes read-only. */
    protected fun <T> LiveData<T>.setLiveValue(value: T) {
        (this as MutableLiveData<T>).value = value
    }
}
