package com.selrobex.riderapp.dynamic.signup.phone

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.EditText

/**
 * Phone number field that formats the digits as they are typed, after the pattern of the selected
 * country (e.g. "XXX-XXX-XXXX").
 */
class PhoneInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    private var formatter: PhoneNumberFormatter? = null

    /**
     * Replaces the formatter of the previous pattern; it applies from the next edit on.
     */
    fun setFormatPattern(pattern: String) {
        formatter?.let { removeTextChangedListener(it) }
        formatter = PhoneNumberFormatter(pattern).also { addTextChangedListener(it) }
    }

    /**
     * Shows [drawable] at the right end of the field; null removes it.
     */
    fun setRightDrawable(drawable: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }
}
