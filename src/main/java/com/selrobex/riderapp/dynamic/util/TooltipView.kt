/*
 * A tooltip view with an arrow that inflates its icon, message and close button, reads its
 * animation settings from styled attributes, and fades or slides itself in and out. show and close
 * pass the work to an AnimationType, which calls back into the view's private start and end hooks.
 * Those hooks set and clear transitionLocked, and show and close do nothing while it is set. The
 * visibility listener gets true when showing starts, but false only after the out animation
 * finishes and the view is hidden. schedule cancels any pending show or hide, then posts the new
 * one or applies it at once.
 */
package com.selrobex.riderapp.dynamic.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.arrow.layout.widget.ArrowLayout
import com.selrobex.riderapp.AppAttrs
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.hide
import com.selrobex.riderapp.dynamic.enums.show as show2
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringListener
import com.facebook.rebound.SpringSystem

class TooltipView : ArrowLayout {
  companion object {
    /**
     * Both runnables are removed first so only the latest request can run. For example,
     * schedule(v, true, 500) while hidden posts showRunnable; a later schedule(v, false, 0)
     * removes it and returns, because the tooltip is already hidden.
     */
    fun schedule(view: TooltipView, visibility: Boolean, delay: Long) {
      view.removeCallbacks(view.showRunnable)
      view.removeCallbacks(view.hideRunnable)
      if (visibility == view.isShowing) return

      if (delay > 0) {
        view.postDelayed(
            if (visibility) view.showRunnable else view.hideRunnable,
            delay)
      } else {
        view.setShowing(visibility)
      }
    }
  }

  var visibilityChangeListener: ((Boolean) -> Unit)? = null
  /**
   * Set from an animation's start until its end hook runs; while it is true, show and close return
   * without doing anything.
   */
  private var transitionLocked = false

  /**
   * Kept as fields so removeCallbacks in schedule matches the exact instances that were posted.
   */
  private val showRunnable = Runnable { show() }
  private val hideRunnable = Runnable { close() }

  var animationDuration : Long = 0
  lateinit var animationType : AnimationType

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    val view = LayoutInflater.from(context).inflate(R.layout.tooltip_content, this, true)
    // Attributes are read by index: 0 is duration, 1 is animation type id, 2 is icon and 3 is
    // message.
    val a = context.theme.obtainStyledAttributes(attrs, AppAttrs.StyleableAttrs.TooltipView, 0, 0)

    var icon : Drawable? = null
    var message : String? = null
    try {
      icon = a.getDrawable(2)
      message = a.getString(3)
      animationDuration = a.getInt(0, context.resources.getInteger(R.integer.tooltip_default_fade_duration_ms)).toLong()
      val type = a.getInteger(1, 0)
      // An unknown type id falls back to FADE, and the finally block recycles the array even if a
      // read throws.
      animationType = AnimationType.fromId(type) ?: AnimationType.FADE
    } finally {
      a.recycle()
    }

    setIcon(icon)
    setMessage(message)

    val arrowHeight = context.resources.getDimension(R.dimen.tooltipArrowHeight)
    setArrowHeight(arrowHeight)

    val arrowWidth = context.resources.getDimension(R.dimen.tooltipArrowWidth)
    setArrowWidth(arrowWidth)

    view.findViewById<View>(R.id.close).setOnClickListener { close() }
  }

  /**
   * Only VISIBLE counts as showing; INVISIBLE and GONE both count as hidden.
   */
  val isShowing get() = visibility == View.VISIBLE

  fun setIcon(resId: Int) {
    // A resource id of 0 is ignored and leaves the current icon in place.
    if (resId == 0) return
    setIcon(context.getDrawable(resId))
  }
  fun setIcon(icon: Drawable?) = findViewById<ImageView>(R.id.icon).setImageDrawable(icon)

  fun setMessage(messageResId: Int) {
    if (messageResId == 0) return
    setMessage(context.getString(messageResId))
  }
  /**
   * A null message clears the text. The flagged fromHtml overload is used from API 24 onward, and
   * the deprecated one on older versions.
   */
  fun setMessage(message: String?) {
    findViewById<TextView>(R.id.message).text = message?.let {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
      else @Suppress("DEPRECATION") Html.fromHtml(it)
    }
  }

  fun setShowing(showing: Boolean) {
    if (showing) show() else close()
  }

  fun show() {
    // A show request that arrives during a hide animation is dropped rather than reversing it. The
    // listener is notified when the animation starts, not when it ends.
    if (isShowing || transitionLocked) return
    show2()
    animationType.animateIn(this, animationDuration)
    visibilityChangeListener?.invoke(true)
  }

  fun close() {
    // This only starts the out animation; hiding and the false notification happen in
    // onAnimationOutEnded.
    if (!isShowing || transitionLocked) return
    animationType.animateOut(this, animationDuration)
  }

  private fun onAnimationStarted() {
    transitionLocked = true
  }
  private fun onAnimationInEnded() {
    transitionLocked = false
  }
  private fun onAnimationOutEnded() {
    // Collapse to zero size, then hide and restore the original size on the next frame
    val originalHeight = layoutParams.height
    val originalWidth = layoutParams.width

    layoutParams.height = 0
    layoutParams.width = 0
    requestLayout()

    post {
      hide()

      layoutParams.height = originalHeight
      layoutParams.width = originalWidth
      requestLayout()

      // The lock is cleared last, so show calls are still refused until the view is hidden and its
      // size is restored.
      visibilityChangeListener?.invoke(false)
      transitionLocked = false
    }
  }

  enum class AnimationType(private val id: Int) {
    FADE(0) {
      override fun animateIn(view: TooltipView, duration: Long) {
        view.alpha = 0f

        // The animator starts on its own; the start action sets the lock and the end action clears
        // it.
        view
            .animate()
            .alpha(1f)
            .withStartAction { view.onAnimationStarted() }
            .withEndAction { view.onAnimationInEnded() }
            .setDuration(duration)
      }

      override fun animateOut(view: TooltipView, duration: Long) {
        view
            .animate()
            .alpha(0f)
            .withStartAction { view.onAnimationStarted() }
            .withEndAction { view.onAnimationOutEnded() }
            .setDuration(view.animationDuration)
      }
    },

    SLIDE(1) {
      // Created once per SLIDE constant and shared by every tooltip that slides in.
      private val springSystem by lazy { SpringSystem.create() }
      private val springTension = 950.0
      private val springFriction = 35.0

      override fun animateIn(view: TooltipView, duration: Long) {
        val spring = springSystem.createSpring()
        spring.setSpringConfig(SpringConfig(springTension, springFriction))

        // Locked by hand because the spring has no start callback to do it.
        view.onAnimationStarted()

        view.show2()

        // Start below the resting position, bottom margin included
        val marginParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = marginParams?.bottomMargin ?: 0

        // Example: a height of 120 px with a 16 px bottom margin starts the spring at translationY
        // 136, and it then settles to 0.
        val offsetHeight = view.height + bottomMargin

        spring.setCurrentValue(offsetHeight.toDouble())
        spring.setEndValue(0.0)

        spring.addListener(object : SpringAnimationListener {
          override fun onSpringAtRest(spring: Spring) {
            // Destroying the spring stops the system from tracking it. translationY is set to
            // exactly 0 because the value at rest may only be close to 0.
            spring.destroy()
            view.translationY = 0f
            view.onAnimationInEnded()
          }

          override fun onSpringUpdate(spring: Spring) {
            view.translationY = spring.getCurrentValue().toFloat()
          }
        })
      }

      override fun animateOut(view: TooltipView, duration: Long) {
        // Slide out below the resting position, bottom margin included
        val marginParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = marginParams?.bottomMargin ?: 0

        // Uses the same offset as animateIn, so the view leaves to the point where sliding in
        // begins.
        val offsetHeight = view.height + bottomMargin

        view
            .animate()
            .alpha(0f)
            .translationY(offsetHeight.toFloat())
            .withStartAction { view.onAnimationStarted() }
            .withEndAction {
              view.onAnimationOutEnded()

              // Alpha is restored after hiding because the slide-in moves only translationY and
              // would otherwise start fully transparent.
              view.alpha = 1f
            }
            .setDuration(view.animationDuration)
      }
    };

    abstract fun animateIn(view: TooltipView, duration: Long)
    abstract fun animateOut(view: TooltipView, duration: Long)

    companion object {
      // Returns null for an id that matches no constant; the constructor maps that to FADE.
      fun fromId(id: Int) = AnimationType.values().find { it.id == id }
    }
  }

  /**
   * Empty defaults for onSpringActivate and onSpringEndStateChange mean listeners only need to override onSpringUpdate and onSpringAtRest.
   */
  private interface SpringAnimationListener : SpringListener {
    override fun onSpringActivate(spring: Spring) {
    }

    override fun onSpringEndStateChange(spring: Spring) {
    }
  }
}
