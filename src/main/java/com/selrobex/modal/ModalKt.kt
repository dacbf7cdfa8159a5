/*
 * Builds a themed modal dialog from this activity; the dialog is returned, not shown.
 */
package com.selrobex.modal

import android.app.Activity

fun Activity.showModal(style: Int? = null, init: ModalBuilder.() -> Unit) = Modal.create(this, style, init)
