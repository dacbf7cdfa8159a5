/*
 * Shows the full-screen boarding pass. A RideDetailBindable drives the layout's bindings, the pass
 * code blinks, and a close button asks the view model to hide the pass. The presenter exists only
 * while the view is attached, started and has a view model, and updatePresenter is re-run from
 * each of those triggers. The blink also needs VISIBLE, so setVisibility re-evaluates it alongside
 * the start and window callbacks.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideDetailBinding2
import com.selrobex.riderapp.dynamic.util.SystemTimeSource
import com.selrobex.riderapp.dynamic.util.TimeSource
import kotlinx.android.synthetic.main.expanded_boarding_pass_layout.view.expandedBoardingPassCodeView

class ExpandedBoardingPassView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        private val clock: TimeSource = SystemTimeSource.instance
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: RideDetailBinding2
    var viewStarted: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updatePresenter()
            updateAnimation()
        }

    private val blinkAnimation = AlphaAnimation(0F, 1F)

    init {
        orientation = VERTICAL
        // This zero-height spacer with weight 1 takes all leftover height, which pushes the pass
        // and close button to the bottom.
        addView(View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0
            ).apply { weight = 1F }
        })
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.expanded_boarding_pass_layout, this, true
        )
        // Inflated after the binding so the close button sits below the pass.
        inflate(context, R.layout.expanded_boarding_pass_close_button, this)
        findViewById<View>(R.id.expanded_boarding_pass_close_button).setOnClickListener {
            // With no view model set, the click does nothing.
            rideDetailViewModel?.hideBoardingPass()
        }
        // Fades alpha 0 to 1 over 750 ms, then back in reverse, without end, so one blink cycle
        // takes 1.5 s.
        blinkAnimation.apply {
            duration = 750L
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.boarding_pass_dialog_bg))
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateAnimation()

    }

    var rideDetailViewModel: RideDetailViewModel? = null
        set(value) {
            field = value
            updatePresenter()
            // The layout receives the view model directly as well as through the presenter.
            binding.rideDetailViewModel = value
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updatePresenter()
        updateAnimation()
    }

    override fun onDetachedFromWindow() {
        detachPresenter()
        super.onDetachedFromWindow()
    }

    private fun updateAnimation() {
        // Any one of stopped, detached or not VISIBLE clears the blink; for example, setting GONE
        // while started stops it.
        if (!viewStarted || !isAttachedToWindow || visibility != VISIBLE) {
            expandedBoardingPassCodeView.clearAnimation()
        }
        else {
            expandedBoardingPassCodeView.startAnimation(blinkAnimation)
        }
    }

    private var presenterAttached = false
    private fun updatePresenter() {
        if (!viewStarted || !isAttachedToWindow || rideDetailViewModel == null) {
            detachPresenter()
            return
        }
        // Already bound: keep the current presenter.
        if (presenterAttached) {
            return
        }
        val presenter = RideDetailBindable(rideDetailViewModel!!, clock, resources)
        binding.rideDetailData = presenter
        presenter.viewStarted = viewStarted
        executePendingBindings()
        presenterAttached = true
    }

    private fun detachPresenter() {
        if (!presenterAttached) {
            return
        }
        val presenter = binding.rideDetailData ?: return
        binding.rideDetailData = null
        presenter.viewStarted = false
        presenterAttached = false
    }

    /**
     * Applies pending bindings now instead of at the next frame.
     */
    private fun executePendingBindings() {
        binding.executePendingBindings()
    }

}
