package com.selrobex.riderapp.dynamic.login

import android.support.constraint.ConstraintLayout
import android.view.View
import com.selrobex.riderapp.R

object ConstraintAttacher {
    /**
     * on the [parent] constraint layout, attaches [target] to the bottom end of [anchor], re-aligning it whenever
     * [parent] is laid out again; a previous attachment of [target] is detached first
     */
    fun attach(parent: ConstraintLayout, anchor: View, target: View) {
        // The listener lives as a tag on target, so attaching again replaces the old listener
        // instead of stacking a second one on parent.
        val existingListener = target.getTag(R.id.attacher_id) as? AnchorLayoutListener
        existingListener?.detach()
        val listener = AnchorLayoutListener(parent, anchor, target).also { listener ->
            target.setTag(R.id.attacher_id, listener)
        }
        listener.attach()
    }
}
