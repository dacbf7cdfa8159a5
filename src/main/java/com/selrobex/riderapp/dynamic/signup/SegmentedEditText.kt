package com.selrobex.riderapp.dynamic.signup

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * Entry of a verification code of [numberOfFields] digits, one per field. [enteredCode] holds the
 * digit of each field, null where none is entered yet.
 */
class SegmentedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    val numberOfFields = 4

    /**
     * Runs after each change of the entered digits.
     */
    var codeChangedListener: (() -> Unit)? = null

    /**
     * Runs whenever the cursor moves, e.g. when the rider taps into the code.
     */
    var selectionChangedListener: (() -> Unit)? = null

    val enteredCode: List<Char?>
        get() = (0 until numberOfFields).map { index -> text?.getOrNull(index)?.takeIf { it.isDigit() } }

    /**
     * The digits up to the first empty field are shown; setting the code already shown changes
     * nothing.
     */
    var code: List<Char?>
        get() = enteredCode
        set(value) {
            val digits = value.takeWhile { it != null }.joinToString("")
            if (digits != text?.toString()) {
                setText(digits)
                setSelection(digits.length)
            }
        }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(numberOfFields))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                codeChangedListener?.invoke()
            }
        })
    }

    fun setHasError(hasError: Boolean) {
        SignupBindings.setErrorState(this, hasError)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Also called while the super constructor runs, before the listener is set.
        selectionChangedListener?.invoke()
    }
}
