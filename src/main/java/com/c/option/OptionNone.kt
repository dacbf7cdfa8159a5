package com.c.option

/** Represents no value - use with [Option] */
object OptionNone : Option<Nothing>() {

    /**
     * Always null here, as the class holds no value.
     */
    override val valueOrNull: Nothing?
        get() = null

    override val valueOrThrow: Nothing?
        get() = null

    override fun toString() = "None"
}
