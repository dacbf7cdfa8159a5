/*
 * Shows the collapsed boarding pass by binding a WavRideDetailBindable, built from the current
 * RideDetailViewModel, into the inflated layout. A presenter exists only while three conditions
 * hold together: the view is attached to a window, viewStarted is true and a view model is set.
 * Both setters and both window callbacks call updatePresenter, which creates the presenter when
 * all three hold and detaches it otherwise, so the triggers may arrive in any order.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideDetailItemBinding
import com.selrobex.riderapp.dynamic.util.SystemTimeSource
import com.selrobex.riderapp.dynamic.util.TimeSource

class CollapsedBoardingPassView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        private val clock: TimeSource = SystemTimeSource.instance
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: RideDetailItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.collapsed_boarding_pass_layout, /* parent */ this, /* attachToParent */ true)
    var viewStarted: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updatePresenter()
        }

    var rideDetailViewModel: RideDetailViewModel? = null
        set(value) {
            // Compared by identity: a different instance drops the old presenter so a new one is
            // built, while reassigning the same instance keeps it.
            if (field !== value) detachPresenter()
            field = value
            updatePresenter()
        }

    init {
        // Lets children draw outside this view's padding and bounds.
        clipToPadding = false
        clipChildren = false
        minimumHeight = resources.getDimensionPixelSize(R.dimen.collapsed_boarding_pass_min_height)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updatePresenter()
        binding.amountText.run {
            // Makes links in the amount text clickable; the transparent highlight hides the press
            // highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun onDetachedFromWindow() {
        detachPresenter()
        super.onDetachedFromWindow()
    }

    private var presenterAttached = false
    private fun updatePresenter() {
        if (!isAttachedToWindow || !viewStarted || rideDetailViewModel == null) {
            detachPresenter()
            return
        }
        // Prevents a second presenter when several triggers fire while one is bound.
        if (presenterAttached) {
            return
        }
        val presenter = WavRideDetailBindable(rideDetailViewModel!!, clock, resources)
        binding.rideDetail = presenter
        presenter.viewStarted = viewStarted
        executePendingBindings()
        presenterAttached = true
    }

    private fun detachPresenter() {
        if (!presenterAttached) {
            return
        }
        // With no presenter bound, the flag check and the null check turn detaching into a no-op.
        val presenter = binding.rideDetail ?: return
        binding.rideDetail = null
        presenter.viewStarted = false
        presenterAttached = false
    }

    private fun executePendingBindings() {
        binding.executePendingBindings()
    }

}
