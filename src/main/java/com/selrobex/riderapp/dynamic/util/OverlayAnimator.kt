/*
 * Fades an overlay view in and out with inflated animators and can dismiss it after a delay.
 * Construction leaves the overlay transparent, hidden and dismissed on tap. show cancels any exit
 * animation, plays the entry animation and reschedules the auto-dismiss. dismiss ends the entry
 * animation, unschedules the auto-dismiss and plays the exit animation, whose end calls hide on
 * the view.
 */
package com.selrobex.riderapp.dynamic.util

import android.animation.Animator
import android.animation.AnimatorInflater
import android.support.annotation.AnimatorRes
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.hide
import com.selrobex.riderapp.dynamic.enums.show as show2

class OverlayAnimator(
		private val overlay: View,
		@AnimatorRes private val inAnimationRes: Int? = R.animator.overlay_in,
		@AnimatorRes private val outAnimationRes: Int = R.animator.overlay_out
) {

	private val inAnimation: Animator? by lazy {
		inAnimationRes?.let { createAnimator(it) }
	}

	private val outAnimation: Animator by lazy {
		createAnimator(outAnimationRes, object : OverlayListener {
			override fun onAnimationEnd(animation: Animator) {
				overlay.hide()
			}
		})
	}
	/**
	 * Kept as a single instance so that removeCallbacks can cancel the exact runnable posted
	 * earlier.
	 */
	private val autoDismissRunnable = Runnable { dismiss() }

	init {
		overlay.alpha = 0f
		overlay.hide()
		overlay.setOnClickListener { dismiss() }
	}

	fun show(duration: Long) {
		outAnimation.cancel()
		inAnimation?.start()
		// Without an entry animation nothing else raises alpha from the zero set in init.
		if (inAnimation == null) overlay.alpha = 1f
		overlay.show2()
		overlay.removeCallbacks(autoDismissRunnable)
		// A duration of zero or less leaves the overlay up until it is tapped or dismissed.
		if (duration > 0) {
			overlay.postDelayed(autoDismissRunnable, duration)
		}
	}

	fun dismiss() {
		inAnimation?.end()
		overlay.removeCallbacks(autoDismissRunnable)
		outAnimation.start()
	}

	private fun createAnimator(@AnimatorRes animationRes: Int, listener: Animator.AnimatorListener? = null): Animator {
		val animator = AnimatorInflater.loadAnimator(overlay.context, animationRes) as Animator
		if (listener != null) {
			animator.addListener(listener)
		}
		animator.setTarget(overlay)
		return animator
	}

	interface OverlayListener : Animator.AnimatorListener {
		override fun onAnimationRepeat(animation: Animator) = Unit
		override fun onAnimationCancel(animation: Animator) = Unit
		override fun onAnimationStart(animation: Animator) = Unit
	}
}
