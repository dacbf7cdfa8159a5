/*
 * Holds a present, non-null value for Option; both accessors return it, and equality, hashing and
 * text all follow the wrapped value.
 */
package com.c.option

class OptionSome<out T : Any>(private val value: T) : Option<T>() {

    override val valueOrNull: T
        get() = value

    override val valueOrThrow: T
        get() = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionSome<*>) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString() = "Some($value)"
}
