package com.selrobex.riderapp.dynamic.util

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher with empty implementations, so subclasses only override what they need.
 */
abstract class SimpleTextWatcher: TextWatcher {
	/**
	 * Editable is nullable here, so overrides must handle null.
	 */
	override fun afterTextChanged(editable: Editable?) = Unit
	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
}
