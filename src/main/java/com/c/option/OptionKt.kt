/*
 * Wraps a nullable value in an Option: null becomes OptionNone, anything else becomes OptionSome.
 */
package com.c.option

fun <T : Any> optionOf(o: T?): Option<T> = if (o == null) OptionNone else OptionSome(o)
