/*
 * True when any argument is non-null; false when there are none or all are null.
 */
package com.selrobex.modal2

fun hasAnyNonNull(vararg objects: Any?) = anyNonNull(*objects)

private fun anyNonNull(vararg objects: Any?) = objects.any { it != null }
