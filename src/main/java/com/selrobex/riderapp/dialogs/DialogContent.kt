package com.selrobex.riderapp.dialogs

import android.view.View

interface DialogContent {
    fun onConfirm()

    fun onCancel() {}

    fun onDismiss() {}

    val title: String

    val message: String

    fun getSubtitle(): String?

    val subtitleVisibility: Int
        get() = if (getSubtitle() == null) View.GONE else View.VISIBLE

    fun getPositiveText(): String

    /** The positive button always shows. */
    val positiveButtonVisibility: Int
        get() = View.VISIBLE

    /** The negative button's text; none by default. */
    val negativeText: String? get() = null
}
