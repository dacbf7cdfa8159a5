/*
 * Provides a clickable button that shows either a caption or a progress indicator, never both at
 * once. The visible parts are driven by a ProgressButtonState model that is bound to the inflated
 * layout. Setters change only that model. The caption and the in-progress flag can come from
 * styled XML attributes at creation. Both survive a configuration change through
 * ProgressSavedState.
 */
package com.selrobex.riderapp.dynamic.signup.widget

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.databinding.DataBindingUtil
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.selrobex.riderapp.AppAttrs
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.ProgressButtonBinding
import com.selrobex.riderapp.dynamic.core.observable

class ProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ProgressButtonBinding
    private val state = ProgressButtonState()
    /**
     * The in-progress flag is read back from the indicator's visibility rather than kept in a
     * separate field.
     */
    val isProgressing: Boolean
        get() = state.progressIndicatorVisibility == View.VISIBLE

    /**
     * A null caption reads as an empty string, so the saved state always holds a non-null text.
     */
    val currentText: String
        get() = state.progressButtonText?.toString() ?: ""

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_progress_button, this, true)

        // The model must be attached before the setters below run, so that their changes reach the
        // layout.
        binding.model = state

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, AppAttrs.StyleableAttrs.ProgressButton, 0, 0)


        val inProgress: Boolean
        var text: String? = null

        try {
            // Attribute index 0 is the in-progress flag (default false) and index 1 is the
            // caption. The finally block recycles the array even if a read throws.
            inProgress = typedArray.getBoolean(0, false)
            text = typedArray.getString(1)
        } finally {
            typedArray.recycle()
        }

        setCaption(text)
        setProgressing(inProgress)
        isClickable = true
        isFocusable = true
        background = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.progress_button_background,
            null
        )

    }

    override fun onSaveInstanceState(): Parcelable {
        return ProgressSavedState(super.onSaveInstanceState(), this)
    }

    /**
     * A foreign state object is handed straight to super. Our own state restores the flag, then
     * the caption, then the superclass state.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is ProgressSavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        setProgressing(state.progressing)
        setCaption(state.text)
        super.onRestoreInstanceState(state)
    }

    fun setCaption(text: String?) {
        state.progressButtonText = text
    }

    fun setCaption(@StringRes resId: Int) {
        setCaption(context.getString(resId))
    }

    /**
     * The view starts fully transparent and is animated to opaque over 300 ms.
     */
    private fun fadeIn(v: View) {
        v.alpha = 0f
        v.visibility = View.VISIBLE

        v.animate()
            .alpha(1f)
            .setDuration(300L)
    }

    /**
     * The two visibilities are always opposite. Only the part that becomes visible is faded in.
     * The other is simply set INVISIBLE, so it keeps its layout space.
     */
    fun setProgressing(showProgress: Boolean) {
        state.progressIndicatorVisibility = if (showProgress)
            View.VISIBLE else View.INVISIBLE
        state.textVisibility = if (showProgress)
            View.INVISIBLE else View.VISIBLE

        if (state.textVisibility == View.VISIBLE) {
            fadeIn(binding.labelView)
        }
        if (state.progressIndicatorVisibility == View.VISIBLE) {
            fadeIn(binding.progressBar)
        }
    }

    private class ProgressSavedState : BaseSavedState {
        val progressing: Boolean
        val text: String

        constructor(superState: Parcelable, button: ProgressButton): super(superState) {
            progressing = button.isProgressing
            text = button.currentText
        }
        constructor(source: Parcel) : super(source) {
            progressing = source.readByte() != 0.toByte()
            text = source.readString()
        }

        /**
         * The byte and the string must be written in the same order the Parcel constructor reads
         * them back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte((if (progressing) 1 else 0).toByte())
            out.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProgressSavedState> =
                object : Parcelable.Creator<ProgressSavedState> {
                    override fun createFromParcel(source: Parcel): ProgressSavedState {
                        return ProgressSavedState(source)
                    }

                    override fun newArray(size: Int): Array<ProgressSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }

    }


    /**
     * Each property is declared through observable with an initial value and a BR id for the
     * binding. The defaults are indicator hidden, text shown and caption null.
     */
    class ProgressButtonState : BaseObservable() {

        @get:Bindable
        @set:Bindable
        var progressIndicatorVisibility by observable(View.INVISIBLE, BR.progressIndicatorVisibility)
        @get:Bindable
        @set:Bindable
        var textVisibility by observable(View.VISIBLE, BR.textVisibility)
        @get:Bindable
        @set:Bindable
        var progressButtonText: CharSequence? by observable(null, BR.progressButtonText)
    }
}
