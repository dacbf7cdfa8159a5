/*
 * Binding adapter for "passwordVisible" that switches an EditText between masked and plain text.
 */
package com.selrobex.riderapp.dynamic.util.binding

import android.databinding.BindingAdapter
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

object EditTextBindings {

    @JvmStatic
    @BindingAdapter("passwordVisible")
    fun setPasswordVisible(view: EditText, visible: Boolean)
    {
        // The caret position is read before the transformation is swapped and restored after it,
        // so toggling visibility keeps the cursor where the user left it.
        val selectionEnd = view.selectionEnd


        if (!visible)
            view.transformationMethod = PasswordTransformationMethod.getInstance()

        else view.transformationMethod = null


        view.setSelection(selectionEnd)
    }
}
