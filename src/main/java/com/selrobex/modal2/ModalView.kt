/*
 * Shows a ModalData by inflating R.layout.modal_view into itself and copying its icon, title,
 * description and two button actions onto the matching children. Any child whose value is null is
 * hidden. setModal is the entry point. addContent appends an extra view and binds again only when
 * the data reports content.
 */
package com.selrobex.modal2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selrobex.modal.R

/**
 * Simple [FrameLayout] that shows a [ModalData] using R.layout.modal_view.
 */
internal class ModalView : FrameLayout {

  /**
   * Each lookup runs on first access, and its result is kept from then on, null included. Nothing
   * may read these before the layout is inflated. When a field is null, bindModal skips that
   * element.
   */
  private val icon: ImageView? by lazy { findViewById(R.id.icon) as ImageView? }
  private val title: TextView? by lazy { findViewById(R.id.title) as TextView? }
  private val description: TextView? by lazy { findViewById(R.id.description) as TextView? }
  private val primaryButton: Button? by lazy { findViewById(R.id.primary_button) as Button? }
  private val secondaryButton: Button? by lazy { findViewById(R.id.secondary_button) as Button? }

  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr)

  /**
   * Set the modal to this view and bind each element in the modal to the layout.
   */
  internal fun setModal(modal: ModalData) {
    // Inflation must come first, because bindModal's first read of the lazy fields is what
    // resolves them against the inflated children.
    View.inflate(context, R.layout.modal_view, this)
    bindModal(modal)
  }

  fun addContent(view: View, modalData: ModalData) {
    addView(view)

    // The extra view is added in every case, but binding runs again only when hasContent returns
    // true.
    if (modalData.hasContent()) {
      bindModal(modalData)
    }
  }

  private fun bindModal(modal: ModalData) {
    icon?.let {
      val drawable = modal.icon
      if (drawable == null) {
        it.visibility = View.GONE
      } else {
        it.visibility = View.VISIBLE
        it.setImageDrawable(drawable)
      }
    }

    title?.let {
      val text = modal.title
      if (text == null) {
        it.visibility = View.GONE
      } else {
        it.visibility = View.VISIBLE
        it.text = text
      }
    }

    description?.let {
      val text = modal.description
      if (text == null) {
        it.visibility = View.GONE
      } else {
        it.visibility = View.VISIBLE
        it.text = text
      }
    }

    primaryButton?.let {
      val action = modal.primaryAction
      if (action == null) {
        it.visibility = View.GONE
      } else {
        it.visibility = View.VISIBLE
        it.text = action.name
        it.setOnClickListener { action.onClickAction.invoke() }
      }
    }

    secondaryButton?.let {
      val action = modal.secondaryAction
      if (action == null) {
        it.visibility = View.GONE
      } else {
        it.visibility = View.VISIBLE
        it.text = action.name
        it.setOnClickListener { action.onClickAction.invoke() }
      }
    }
  }
}
