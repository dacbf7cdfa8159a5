package com.selrobex.riderapp.dynamic.util

import android.annotation.SuppressLint
import android.app.Activity
import android.support.annotation.StringRes
import android.widget.TextView
import com.selrobex.riderapp.R
import io.b.b.b_2

/**
 * The view has no parent to inflate against, because the dialog supplies its own.
 */
@SuppressLint("InflateParams")
fun Activity.showProgressDialog(@StringRes titleRes: Int, cancelable: Boolean = false): b_2 {
	val dialogView = layoutInflater.inflate(R.layout.dialog_progress, null)
	dialogView.findViewById<TextView>(R.id.message).setText(titleRes)
	return android.support.v7.app.a_2.a_3(this, R.style.ProgressDialog)
			.aZ(dialogView)
			.U(cancelable).hc()
			.let {
				it.show()
				// The dialog is already showing here. Pm reports true once it is no longer
				// showing.
				object : b_2 {
					override fun Pl() = it.dismiss()
					override fun Pm() = !it.isShowing
				}
			}
}
