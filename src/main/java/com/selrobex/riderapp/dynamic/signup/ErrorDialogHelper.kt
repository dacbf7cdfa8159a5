/*
 * Shows a modal error dialog whose title and description come from string resources, defaulting to
 * a generic server-unreachable message. Without a retry callback it offers a single close action.
 */
package com.selrobex.riderapp.dynamic.signup

import android.app.Activity
import com.selrobex.modal.showModal
import com.selrobex.riderapp.R

object ErrorDialogHelper {

    fun showError(
        activity: Activity,
        titleResId: Int = R.string.error_occurred,
        descriptionResId: Int = R.string.unable_to_reach_server,
        retry: (() -> Unit)? = null
    ) = activity.showModal {
        title = getString(titleResId)
        description = getString(descriptionResId)
        if (retry == null) {
            setPrimaryAction(createActionFromResource(R.string.close) {
                cancel()
            })
        } else {
            // With a retry callback, the primary action runs the retry and then dismisses, and
            // close moves to the secondary action.
            setPrimaryAction(createActionFromResource(R.string.try_again) {
                retry()
                cancel()
            })
            setSecondaryAction(createActionFromResource(R.string.close) {
                cancel()
            })
        }
    }

}
