/*
 * Fills a ModalBuilder with a server-unreachable error dialog whose retry action calls the
 * supplied click listener and whose close action only dismisses.
 */
package com.selrobex.riderapp.dynamic.booking

import android.view.View
import com.selrobex.modal.ModalBuilder
import com.selrobex.riderapp.R

class ErrorModal(private val listener: View.OnClickListener) : (ModalBuilder) -> Unit {
    override fun invoke(builder: ModalBuilder) {
        builder.showErrorModal()
    }

    private fun ModalBuilder.showErrorModal() {
        title = getString(R.string.error_occurred)
        description = getString(R.string.unable_to_reach_server)
        setPrimaryAction(createActionFromResource(R.string.try_again) {
            // The listener gets a null view, so it must not rely on the argument.
            listener.onClick(null)
            cancel()
        })
        setSecondaryAction(createActionFromResource(R.string.close) {
            cancel()
        })
    }
}
