/*
 * Shows a confirmation dialog with no title bar. Its title and two button labels come from the
 * arguments bundle built by newInstance. On attach, the hosting activity is kept as the callback
 * if it implements Contract. Confirm calls its onConfirm and then dismisses; cancel only
 * dismisses.
 */
package com.selrobex.riderapp.dialogs

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrobex.riderapp.R
import kotlinx.android.synthetic.main.fragment_confirmation_dialog.*

class ConfirmationDialogFragment : DialogFragment() {
    // Set only in onAttach, and only when the activity implements Contract; otherwise it stays
    // null and confirming just dismisses.
    private var contract: Contract? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirmation_dialog, container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the no-title flag and the
        // ConfirmDialog theme take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ConfirmDialog)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments

        // When no arguments were set, the layout's own texts stay as they are.
        arguments?.let{
            confirm_button.text = arguments.getString(ARG_POSITIVE_TEXT)

            cancel_button.text = arguments.getString(ARG_NEGATIVE_TEXT)

            confirmation_dialog_title_textview.text = arguments.getString(ARG_TITLE_TEXT)
        }

        cancel_button.setOnClickListener{
            dismissAllowingStateLoss()
        }

        confirm_button.setOnClickListener{
            // The callback runs before dismissal; dismissAllowingStateLoss lets the dismiss go
            // through even after the host's state has been saved.
            contract?.onConfirm()
            dismissAllowingStateLoss()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        if (activity is Contract)
        {
            contract = activity as Contract
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These keys are shared by newInstance, which writes them, and onViewCreated, which reads
         * them; a key changed on only one side reads back null, leaving that text empty.
         */
        private val ARG_TITLE_TEXT = "title_text"
        private val ARG_POSITIVE_TEXT = "positive_text"
        private val ARG_NEGATIVE_TEXT = "negative_text"

        fun newInstance(titleText: String, positiveText: String, negativeText: String): DialogFragment {
            val dialogFragment = ConfirmationDialogFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TITLE_TEXT, titleText)
            bundle.putString(ARG_NEGATIVE_TEXT, negativeText)
            bundle.putString(ARG_POSITIVE_TEXT, positiveText)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    interface Contract {
        fun onConfirm()
    }
}
