/*
 * Static helpers for binding a bottom sheet's state both ways and for rotating a TextView's
 * chevron drawable. Reads go through getSheetState, writes through setSheetState, and
 * addStateListener tells the binding to read again after every state change. Views without a
 * BottomSheetBehavior are skipped.
 */
package com.selrobex.riderapp.dynamic.navdrawer

import android.databinding.InverseBindingListener
import android.graphics.drawable.RotateDrawable
import android.support.design.widget.BottomSheetBehavior
import android.view.View
import android.widget.TextView

object BottomSheetBindings {
    @JvmStatic fun getSheetState(view: View): Int? {
        return BottomSheetBehavior.from(view)?.state
    }

    @JvmStatic fun addStateListener(view: View, listener: InverseBindingListener) {
        BottomSheetBehavior.from(view)?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                listener.onChange()
            }

        })
    }

    /**
     * A null state means collapsed. Dragging and settling are transient states that the behavior
     * reports itself, so they are never pushed back as targets. An equal state is skipped so that
     * listener-driven updates do not re-set the sheet.
     */
    @JvmStatic fun setSheetState(view: View, state: Int?){
        val behavior = BottomSheetBehavior.from(view) ?: return
        val newState = state ?: BottomSheetBehavior.STATE_COLLAPSED
        if (behavior.state == newState || newState == BottomSheetBehavior.STATE_DRAGGING ||
                newState == BottomSheetBehavior.STATE_SETTLING) return
        behavior.state = newState
    }

    @JvmStatic fun setChevronRotation(textView: TextView, chevronRotation: Int?) {
        if (chevronRotation == null) return
        // Relative index 2 is the end drawable, which is expected to be a RotateDrawable.
        val rotateDrawable = textView.compoundDrawablesRelative.getOrNull(2) as RotateDrawable?
        if (rotateDrawable != null) {
            // Mutate first so that other views sharing this drawable's state keep their angle.
            rotateDrawable.mutate()
            rotateDrawable.fromDegrees = 0f
            rotateDrawable.toDegrees = chevronRotation.toFloat()
            // Level maps 0..10000 onto fromDegrees..toDegrees. With a rotation of 180, level 10000
            // draws the chevron at 180 degrees.
            rotateDrawable.level = 0 // Force evaluation
            rotateDrawable.level = 10000 // Force evaluation
        }
    }
}
