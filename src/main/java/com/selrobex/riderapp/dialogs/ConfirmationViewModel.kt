/*
 * Holds an optional DialogContent for data binding: contentVisibility is GONE while no content is
 * set and VISIBLE once it is. setContent notifies observers so bound views re-read their values.
 * Confirm clicks are forwarded to the content's onConfirm and do nothing while it is null.
 */
package com.selrobex.riderapp.dialogs

import android.databinding.BaseObservable
import android.databinding.Bindable
import android.view.View

open class ConfirmationViewModel : BaseObservable() {
    private var content: DialogContent? = null

    val contentVisibility: Int
        @Bindable get() = if (content == null) View.GONE else View.VISIBLE


    fun setContent(content: DialogContent?)
    {
        this.content = content
        // property ids from the generated BR class
        notifyPropertyChanged(105)
        notifyPropertyChanged(92)
    }

    fun getContent(): DialogContent? {
        return content
    }

    fun onConfirmClick()
    {
        content?.onConfirm()
    }
}
