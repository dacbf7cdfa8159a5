package com.selrobex.riderapp.dialogs

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle

abstract class ProgressDialogFragment : android.app.DialogFragment() {

    abstract fun title(): CharSequence

    abstract fun message(): CharSequence

    /**
     * New [ProgressDialog] instances are given an infinite style.
     * If a different progress dialog configuration is desired, override this.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The final true makes the progress indeterminate.
        return ProgressDialog.show(
                activity,
                title(),
                message(),
                true)
    }

    override fun onDestroyView() {
        // A retained fragment outlives its dialog when the configuration changes. Clearing the
        // dismiss message stops that teardown from reporting a dismissal that would remove the
        // fragment.
        if (dialog != null && retainInstance)
            dialog.setDismissMessage(null)
        super.onDestroyView()
    }

}
