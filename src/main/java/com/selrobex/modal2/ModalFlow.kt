/*
 * Moves through a list of dialogs forward and back with slide animations and reports the outcome
 * through onFinished: true after moving past the last dialog, false when cancelled or when
 * stepping back from the first. Once finished, every navigation call returns without effect.
 */
package com.selrobex.modal2

import com.selrobex.modal.ModalDialog
import com.selrobex.modal.R

class ModalFlow(flow: List<ModalDialog> = emptyList(), private var onFinished : (Boolean) -> Unit = {}) {

    private var flow: List<ModalDialog> = flow.toList()

    // -1 means no dialog is shown yet, so the first showNext moves to 0.
    private var index = -1

    private var finished = false

    val canGoBack: Boolean get() = !finished && index > 0

    // Replacing the callback with a no-op keeps a later cancelFlow from reporting again.
    fun finish() {
        finished = true
        flow.filter { it.isShowing }.forEach { it.dismiss() }
        flow = mutableListOf()
        onFinished = {}
    }

    fun cancelFlow() {
        finished = true
        flow.filter { it.isShowing }.forEach { it.dismiss() }
        flow = mutableListOf()
        onFinished(false)
        onFinished = {}
    }

    fun showNext() {
        if (finished) return
        val prevDialog = flow.getOrNull(index)
        // For example, with three dialogs at index 2, 2 >= 2, so the flow reports true and closes.
        if (index >= flow.size - 1) {
            onFinished(true)
            finish()
            return
        }
        index++
        val dialogToShow = flow[index]
        if (prevDialog == null) {
            dialogToShow.window.setWindowAnimations(R.style.Modal_Anim_Slide_EnterBottomExitBottom)
        } else {
            prevDialog.window.setWindowAnimations(R.style.Modal_Anim_Slide_ExitLeft)
            // The old dialog's dismissal is posted to its window instead of running here, after
            // its exit animation has been set.
            prevDialog.window.decorView.post { prevDialog.dismiss() }
            dialogToShow.window.setWindowAnimations(R.style.Modal_Anim_Slide_EnterRightExitBottom)
        }
        dialogToShow.startFlow(this)
    }

    fun showPrevious() {
        if (finished) return
        if (index <= 0) {
            onFinished(false)
            finish()
            return
        }
        val activeDialog = flow[index]
        index--
        val showDialog = flow[index]
        activeDialog.window.setWindowAnimations(R.style.Modal_Anim_Slide_ExitRight)
        activeDialog.window.decorView.post { activeDialog.dismiss() }
        showDialog.window.setWindowAnimations(R.style.Modal_Anim_Slide_EnterLeftExitBottom)
        showDialog.startFlow(this)
    }
}
