/*
 * Content for one modal view; hasContent is true when at least one of its five fields is non-null.
 */
package com.selrobex.modal2

import android.graphics.drawable.Drawable

internal data class ModalData(
    val icon: Drawable?,
    val title: String?,
    val description: String?,
    val primaryAction: ModalAction?,
    val secondaryAction: ModalAction?
) {
    fun hasContent() = hasAnyNonNull(icon, title, description, primaryAction, secondaryAction)
}
