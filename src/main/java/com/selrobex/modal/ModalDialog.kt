/*
 * A Dialog that steps through a ModalFlow. startFlow attaches the flow, makes cancelling end the
 * whole flow, and shows the dialog; back presses move to the previous dialog.
 */
package com.selrobex.modal

import android.app.Dialog
import android.content.Context
import com.selrobex.modal2.ModalFlow
import timber.log.Timber

class ModalDialog(context: Context, theme: Int) : Dialog(context, theme) {

    private var flow: ModalFlow? = null

    private var cancelable: Boolean = false

    fun startFlow(flow: ModalFlow) {
        this.flow = flow
        setOnCancelListener {
            flow.cancelFlow()
        }
        show()
    }

    fun showNext() {
        flow?.showNext() ?: Timber.e("showNext. flow is null")
    }

    fun showPrevious() {
        flow?.showPrevious() ?: Timber.e("showPrevious. flow is null")
    }

    /**
     * In a flow that is neither cancelable nor past its first dialog, back is ignored; at the
     * first dialog, showPrevious ends the flow with false.
     */
    override fun onBackPressed() {
        val flow: ModalFlow? = flow
        if (flow == null) {
            dismiss()
        } else if (cancelable || flow.canGoBack) {
            showPrevious()
        }
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable = flag
    }
}
