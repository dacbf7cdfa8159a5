package com.selrobex.riderapp.dynamic.enums

/**
 * Calculates the next [Enum] in the chain.
 *
 * @return the next [Enum] or `null` if it is the end of the enum list.
 */
fun <T : Enum<T>> T.next(): T? {
    // declaringJavaClass, unlike javaClass, still finds the enum's constants when a constant has its
    // own body.
    val enums = declaringJavaClass.enumConstants
    // Ordinal is the constant's index in declaration order, so it indexes this array directly.
    return if (ordinal == enums.size - 1) null else enums[ordinal + 1]
}

/**
 * Calculates the [Enum] before the current one in the chain.
 *
 * @return the previous [Enum] or `null` if it is the first in the enum list.
 */
fun <T : Enum<T>> T.previous(): T? {
    val enums = declaringJavaClass.enumConstants
    return if (ordinal == 0) null else enums[ordinal - 1]
}

/**
 * Returns `true` if this is after the [value] [Enum] in the chain.
 */
fun <T : Enum<T>> T.isAfter(value: T): Boolean = ordinal > value.ordinal
