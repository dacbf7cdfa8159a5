/*
 * Shows a progress dialog with the given message and returns it as an RxJava Disposable, so
 * disposing it dismisses the dialog.
 */
package com.selrobex.riderapp.dynamic.util

import android.annotation.SuppressLint
import android.app.Activity
import android.support.annotation.StringRes
import android.widget.TextView
import com.selrobex.riderapp.R
import io.reactivex.disposables.Disposable

@SuppressLint("InflateParams")
fun Activity.showProgressDialog(@StringRes titleRes: Int, cancelable: Boolean = false): Disposable {
	// The view is inflated with a null parent because the dialog supplies its own container, and
	// the lint warning about that is suppressed above.
	val dialogView = layoutInflater.inflate(R.layout.dialog_progress, null)
	dialogView.findViewById<TextView>(R.id.message).setText(titleRes)
	return android.support.v7.app.AlertDialog.Builder(this, R.style.ProgressDialog)
			.setView(dialogView)
			.setCancelable(cancelable).create()
			.let {
				it.show()
				// The dialog is already showing here. isDisposed reports true once it is no longer
				// showing.
				object : Disposable {
					override fun dispose() = it.dismiss()
					override fun isDisposed() = !it.isShowing
				}
			}
}
