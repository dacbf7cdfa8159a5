/*
 * Collects a dialog's content through a receiver block and writes it into one ModalView when build
 * is called. Properties and setters only record values, so nothing reaches the dialog until build,
 * which Modal.create calls after the block. The helper methods read resources through the dialog's
 * context.
 */
package com.selrobex.modal

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import com.selrobex.modal2.ModalAction
import com.selrobex.modal2.ModalData
import com.selrobex.modal2.ModalView

class ModalBuilder (private val dialog: ModalDialog) {
    private val modalView: ModalView = ModalView(dialog.context)

    var icon: Drawable? = null

    var title: String? = null

    var description: String? = null

    private var primaryAction: ModalAction? = null

    private var secondaryAction: ModalAction? = null

    private var customView: View? = null

    private var cancelable: Boolean = false

    fun setPrimaryAction(primaryAction: ModalAction?) {
        this.primaryAction = primaryAction
    }

    fun setSecondaryAction(secondaryAction: ModalAction?) {
        this.secondaryAction = secondaryAction
    }

    fun setCustomView(customView: View?) {
        this.customView = customView
    }

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun createAction(name: String, onClick: () -> Unit) = ModalAction(name) { onClick() }

    fun createActionFromResource(id: Int, onClick: () -> Unit) = createAction(getString(id), onClick)

    /**
     * Throws NullPointerException when no drawable is returned for the id.
     */
    fun getDrawable(id: Int) = ContextCompat.getDrawable(dialog.context, id)!!

    fun getString(id: Int) = dialog.context.getString(id)!!

    fun getFormattedString(id: Int, vararg format: Any) = dialog.context.getString(id, *format)!!

    fun build(): ModalDialog {
        val view: View? = customView
        val data = ModalData(icon = icon, title = title, description = description, primaryAction = primaryAction, secondaryAction = secondaryAction)

        // A custom view is added along with the data; otherwise the data alone fills the view.
        if (view == null) modalView.setModal(data) else modalView.addContent(view, data)

        // One flag governs both outside touches and cancelling; ModalDialog also stores it for its
        // back handling.
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setCancelable(cancelable)
        dialog.setContentView(modalView)

        return dialog
    }

    /**
     * Passing modalView supplies layout parameters, but false leaves the view unattached, ready
     * for setCustomView.
     */
    fun inflateView(id: Int): View = dialog.layoutInflater.inflate(id, modalView, false)

    fun cancel() {
        dialog.cancel()
    }

    /**
     * Only has an effect once the dialog belongs to a flow; otherwise ModalDialog logs an error.
     */
    fun showNext() {
        dialog.showNext()
    }
}
