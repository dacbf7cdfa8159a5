/*
 * Pairs a label with a no-argument callback for a dialog action.
 */
package com.selrobex.modal2

data class ModalAction(val name: String, val onClickAction: () -> Unit)
