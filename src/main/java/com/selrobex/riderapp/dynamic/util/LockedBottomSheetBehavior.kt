/*
 * Stops the bottom sheet from intercepting move events during drags, so finger movement cannot
 * take over the sheet. Down, up and all other touch actions still go to the standard
 * BottomSheetBehavior handling.
 */
package com.selrobex.riderapp.dynamic.util

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class LockedBottomSheetBehavior<V : View>(context: Context?, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {
  override fun onInterceptTouchEvent(layout: CoordinatorLayout?, child: V, event: MotionEvent?): Boolean {
    if(event?.action == MotionEvent.ACTION_MOVE) return false
    return super.onInterceptTouchEvent(layout, child, event)
  }
}
