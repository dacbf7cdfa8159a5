/*
 * Data-binding adapters for the signup screens, covering editor actions with keyboard handling,
 * clickable annotation links, two-way code inputs, error tinting, length limits and the country
 * picker. Each two-way attribute comes as a pair: enteredCode/codeChanged for SegmentedEditText
 * and digits/digitsChanged for EditText. The setter pushes the model value into the view. The
 * event adapter registers a listener whose onChange makes data binding read the view again through
 * the matching @InverseBindingAdapter getter.
 */
package com.selrobex.riderapp.dynamic.signup

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.BindingAdapter
import android.databinding.InverseBindingAdapter
import android.databinding.InverseBindingListener
import android.databinding.adapters.ListenerUtil
import android.support.v4.content.ContextCompat
import android.text.Annotation
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.selrobex.nikepicker.WheelView
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.getColorCompat
import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo

object SignupBindings {
    @JvmStatic
    @BindingAdapter("onEditorAction", "dismissKeyboard")
    fun setEditorActionListener(field: EditText, listener: View.OnClickListener?, showKeyboard: Boolean) {
        // A null listener removes any editor-action handler, so the field falls back to default
        // IME behaviour.
        if (listener == null) {
            field.setOnEditorActionListener(null)
        } else {
            field.setOnEditorActionListener { v, _, _ ->
                listener.onClick(v)

                // After the click runs, the soft keyboard is forced open when the bound boolean is
                // true and hidden otherwise.
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (showKeyboard) {
                    imm?.showSoftInput(v, InputMethodManager.SHOW_FORCED)
                } else {
                    imm?.hideSoftInputFromWindow(v.windowToken, 0)
                }

                // Returning true consumes the editor action, so the default IME action handling
                // does not also run.
                return@setOnEditorActionListener true
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["linkifyText", "onInputConfirmation", "linkColor"])
    fun linkifyText(
        textView: TextView,
        linkableText: CharSequence,
        listener: InputConfirmationCallback,
        linkColor: Int
    ) {
        // The text must be a Spanned, such as a string resource with annotation tags; a plain
        // String fails this cast.
        val text = linkableText as Spanned
        val annotations = text.getSpans(0, text.length, Annotation::class.java)

        // Copies the text with its spans, so the annotation positions can be read from the
        // original while click spans are added to the copy.
        val highlightText = SpannableString(text)
        annotations.forEach { annotation ->
            highlightText.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Cancels pending input events on the widget, such as a queued click or
                        // long-press, while the link handles this touch.
                        widget.cancelPendingInputEvents()
                        // Reports the annotation's key and value, so one callback can tell apart
                        // several links in the same text.
                        listener.onInputConfirmed(annotation.key, annotation.value)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Draws links in the bound colour without the default underline.
                        ds.color = linkColor
                        ds.isUnderlineText = false
                    }
                },
                text.getSpanStart(annotation),
                text.getSpanEnd(annotation),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = highlightText
        // Without LinkMovementMethod, the ClickableSpans would never receive clicks.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "enteredCode", event = "codeChanged")
    fun getEnteredCode(editText: SegmentedEditText): List<Char?> {
        return editText.enteredCode
    }

    @JvmStatic
    @BindingAdapter("enteredCode")
    fun setEnteredCode(editText: SegmentedEditText, code: List<Char?>?) {
        // A null code becomes numberOfFields nulls, which clears every segment.
        editText.code = code ?: arrayOfNulls<Char>(editText.numberOfFields).asList()
    }

    @JvmStatic
    @BindingAdapter("codeChanged")
    fun setCodeChangedListener(editText: SegmentedEditText, changeListener: InverseBindingListener?) {
        // A null InverseBindingListener leaves a listener that does nothing.
        editText.codeChangedListener = { changeListener?.onChange() }
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "digits", event = "digitsChanged")
    fun getDigits(editText: EditText): List<Char?> =
        (
            editText.text
                .map { if (it.isDigit()) it else null }
        ).toList()

    @JvmStatic
    @BindingAdapter("digits")
    fun setDigits(editText: EditText, digits: List<Char?>?) {
        // Null positions become spaces and only the ends are trimmed, e.g. [null, '2', null, '4']
        // gives " 2 4" and then "2 4".
        val newContent = (digits ?: emptyList())
            .map { it ?: " " } // empty positions are kept as spaces
            .joinToString("")
            .trim()

        // Skipping equal text avoids firing the text watcher again and resetting the cursor on
        // every binding pass.
        if (newContent != editText.text.toString()) {
            editText.setText(newContent)
        }
    }

    @JvmStatic
    @BindingAdapter("digitsChanged")
    fun setTextChangedListener(editText: EditText, listener: InverseBindingListener?) {
        val textWatcher: TextWatcher? = listener?.let {
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    it.onChange()
                }
            }
        }

        // trackListener stores the new watcher under this view tag and returns the previous one,
        // so rebinding replaces watchers instead of stacking them.
        val oldTextWatcher = ListenerUtil.trackListener(editText, textWatcher, R.id.accessibilityTextWatcher)
        if (oldTextWatcher != null) {
            editText.removeTextChangedListener(oldTextWatcher)
        }

        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher)
        }
    }

    @JvmStatic
    @BindingAdapter("invalid")
    fun setErrorState(editText: EditText, error: Boolean) {
        val context = editText.context
        // Error tints the background drawable with the error colour, and clearing the error
        // restores the normal tint state list.
        if (error) {
            editText.background.setTint(context.getColorCompat(R.color.error_f))
        } else {
            editText.backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.edittext_background_tint)
        }
    }

    @JvmStatic
    @BindingAdapter("maxLength")
    fun setMaxLength(field: EditText, maxLength: Int) {
        // Appends a LengthFilter to the existing filters rather than replacing them.
        field.filters = field.filters.plus(arrayOf(InputFilter.LengthFilter(maxLength)))
    }

    @JvmStatic
    @BindingAdapter("items", "selectedItem")
    fun setCountryItems(
        view: WheelView,
        items: List<CountryInfo>?,
        selected: CountryInfo?
    ) {
        if (items != null) {
            // Items are shown as "name dialCode", and the selection is found by building the same
            // string for the selected country.
            val mappedItems = items.map { "${it.name} ${it.dialCode}" }

            view.setItems(mappedItems)

            if (selected != null) {
                val index = mappedItems.indexOf("${selected.name} ${selected.dialCode}")
                // A selected country that is not in the list selects the first item, e.g. index -1
                // gives position 0.
                view.selectedItemPosition = if (index > -1) index else 0
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @JvmStatic
    @BindingAdapter("countryTextInfo")
    fun setCountryText(
        view: TextView,
        countryInfo: CountryInfo
    ) {
        // Shows only the dial code, not the country name.
        view.text = countryInfo.dialCode
    }
}
