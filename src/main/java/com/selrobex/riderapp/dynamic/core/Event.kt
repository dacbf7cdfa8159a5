package com.selrobex.riderapp.dynamic.core

/**
 * A value sent once through a LiveData: the first reader takes it, later readers (e.g. an observer
 * re-attached after a configuration change) get null.
 */
open class Event<out T>(private val content: T) {

    private var handled = false

    /** Whether a reader has taken the value; [peekContent] still gives it. */
    val isHandled: Boolean get() = handled

    fun getContentIfNotHandled(): T? =
        if (handled) {
            null
        } else {
            handled = true
            content
        }

    /** The value, whether or not it was taken. */
    fun peekContent(): T = content
}
