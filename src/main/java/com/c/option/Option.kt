package com.c.option

/**
 * [Option] is an explicit type for representing a possible absence of a value.
 */
sealed class Option<out T> {

    /**
     * Null only when the instance is OptionNone.
     */
    abstract val valueOrNull: T?

    abstract val valueOrThrow: T?

    companion object
}
