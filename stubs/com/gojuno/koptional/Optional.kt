// Stand-in for com.gojuno.koptional (Koptional; no registry serves it): a value that is there (Some) or
// not (None), for streams that cannot carry null.
package com.gojuno.koptional

sealed class Optional<out T : Any> {

    /** The value, or null for [None]. */
    abstract fun toNullable(): T?

    /** `val (value) = optional` gives [toNullable]. */
    operator fun component1(): T? = toNullable()
}

class Some<out T : Any>(val value: T) : Optional<T>() {
    override fun toNullable(): T = value

    override fun equals(other: Any?) = other is Some<*> && other.value == value

    override fun hashCode() = value.hashCode()

    override fun toString() = "Some($value)"
}

object None : Optional<Nothing>() {
    override fun toNullable(): Nothing? = null

    override fun toString() = "None"
}

/** [Some] of this value, or [None] for null. */
fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)
