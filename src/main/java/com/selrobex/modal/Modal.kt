/*
 * Runs one sequence of dialogs at a time and builds each dialog. show ends any running ModalFlow,
 * whose listener hears false if it had not finished, then starts a new flow over the given
 * dialogs. create picks a style, runs the builder block and returns the built dialog.
 */
package com.selrobex.modal

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import com.selrobex.modal2.ModalFlow

class Modal {

    private var flow = ModalFlow()

    /**
     * With no dialogs, showNext finds index -1 at or past size - 1 and reports true at once.
     */
    fun show(vararg dialogToShow: ModalDialog, onCompletedListener: (Boolean) -> Unit = {}) {
        flow.cancelFlow()
        flow.finish()
        flow = ModalFlow(dialogToShow.toList(), onCompletedListener)
        flow.showNext()
    }

    fun finish() {
        flow.finish()
    }

    companion object {

        private val DEFAULT_STYLE get() = R.style.Modal_Dialog

        fun create(context: Activity, style: Int?, init: ModalBuilder.() -> Unit): ModalDialog {
            val dialog = ModalDialog(context, style.resolveStyle(context))
            val builder = ModalBuilder(dialog)
            init(builder)
            return builder.build()
        }

        /**
         * Order: an explicit style, then the theme's modalStyle attribute, then Modal_Dialog.
         */
        private fun Int?.resolveStyle(context: Context): Int {
            if (this != null) return this
            val value = TypedValue()
            val hasTheme = context.theme.resolveAttribute(R.attr.modalStyle, value, true)
            return if (hasTheme) {
                value.resourceId
            } else {
                DEFAULT_STYLE
            }
        }
    }
}
