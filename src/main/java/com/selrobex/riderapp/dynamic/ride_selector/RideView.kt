/*
 * Compound LinearLayout that summarizes a ride's pickup with a number label, an optional icon, ETA
 * text and a chevron. bind reads the pickup ETA and a clock to decide which views show and what
 * text appears, choosing among active, due-within-an-hour, today, tomorrow and later-date cases.
 * By default colors follow ride state (dark when active). setTheme forces one theme until
 * enableTheme is called. applyTheme tints the background, the ETA background and, for inactive
 * rides, the icon, and records the theme it applied. Rounding and icon hiding are kept as flags
 * that bind and applyTheme respect, so they can be set before or after bind.
 */
package com.selrobex.riderapp.dynamic.ride_selector

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.millisToSeconds
import com.selrobex.riderapp.dynamic.ride_detail.EtaFormatter
import com.selrobex.riderapp.dynamic.util.formatPickupTime
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.serialized.Ride
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.rideoptions_view.view.*
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class RideView @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet?=null,
        defStyle: Int=0
) : LinearLayout(context, attrs, defStyle) {
    enum class Theme {
        LIGHT, DARK
    }

    enum class Rounding {
        TOP_10, BOTTOM_10, BOTH_70, NONE
    }

    /**
     * Window, in minutes, within which an upcoming ride counts as soon; bind converts it to
     * seconds to compare with the ETA gap.
     */
    val TIME_DISPLAY_CUTOFF_M = 60L

    /**
     * Set by hideIcon and kept across bind calls, so rebinding does not reshow a hidden icon.
     */
    private var iconHidden = false
    /**
     * Set by bind only for inactive rides; applyTheme tints the icon with the text color only when
     * this is true.
     */
    private var iconTinted = false
    /** The theme that follows from the ride state (dark when active, light otherwise).  */
    private var theme = Theme.LIGHT

    /** The theme last applied to the view.  */
    private var appliedTheme = Theme.LIGHT
    /** False if the theme is forced.  */
    private var themeEnabled = true

    /**
     * Starts as NONE to match the background set in init, so calling setRounding(NONE) first
     * returns early.
     */
    private var rounding = Rounding.NONE

    // Colors.
    private val deepBlueColor: Int
    private val blueGrayColor: Int

    init {
        // Inflates the layout into this view itself, which provides the rideView* children used
        // below.
        LayoutInflater.from(context).inflate(R.layout.rideoptions_view, this, true)
        deepBlueColor = ContextCompat.getColor(context, R.color.pill_deep_blue)
        blueGrayColor = ContextCompat.getColor(context, R.color.chariotbluegray)
        // Animates child visibility changes, such as the icon or number label appearing or going
        // away on rebind.
        layoutTransition = LayoutTransition()
        setBackgroundResource(R.drawable.rounded_white_rectangle_10_none)
    }

    override protected fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces full width and content height whatever params the parent supplied; layoutParams
        // is set by the time the view is attached.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * @param boardingInfo True to show the boarding info instead of the pickup time.
     */
    fun bind(ride: Ride, clock: TimeSource, boardingInfo: Boolean) {
        val rideActive = ride.isActive
        val currentTimeMillis = clock.currentTimeMillis()
        val currentDateTime = DateTime(currentTimeMillis, clock.defaultTimeZone)
        // ETA is in epoch seconds; a missing pickup location or ETA falls back to now, giving a
        // zero gap that counts as soon.
        val eta = ride.getPickupLocation()?.eta
                ?: currentDateTime.getMillis().millisToSeconds()
        // This gap is in seconds: an ETA 30 minutes out gives 1800, which is at most 3600 (60
        // minutes), so soon is true; a 2-hour gap of 7200 is not. Past ETAs give negative values
        // and also count as soon.
        val etaMins = eta - currentDateTime.getMillis().millisToSeconds()
        val soon = etaMins <= TimeUnit.MINUTES.toSeconds(TIME_DISPLAY_CUTOFF_M)
        val etaFormatter = EtaFormatter(context.resources, clock)

        // First lay out the views.
        this.rideViewChariotNumber.visibility = if (rideActive) View.VISIBLE else View.GONE
        this.rideViewIcon.visibility = if (rideActive || soon) View.VISIBLE else View.GONE
        // The text view is always visible. (We change the text and icon below anyway.)
        this.rideViewEta.visibility = View.VISIBLE
        this.iconTinted = !rideActive


        // Set the text and icon accordingly.
        val etaText = etaFormatter.formatPickupEta(eta)
        // Day boundaries use the clock's default zone, so today and tomorrow match that zone's
        // calendar.
        val etaDateTime = DateTime(TimeUnit.SECONDS.toMillis(eta), currentDateTime.zone)
        val etaDay = etaDateTime.withTimeAtStartOfDay()
        val todayStart = currentDateTime.withTimeAtStartOfDay()
        val tomorrowStart = todayStart.plusDays(1)

        theme = if (rideActive) Theme.DARK else Theme.LIGHT

        // While a theme is forced through setTheme, the state-derived theme is only stored for a
        // later enableTheme.
        if (themeEnabled) {
            applyTheme(theme)
        }


        // Sets icon visibility again, this time honoring hideIcon; it overrides the setting made
        // above.
        if ((rideActive || soon) && !iconHidden) {
            this.rideViewIcon.visibility = View.VISIBLE
        } else {
            this.rideViewIcon.visibility = View.GONE
        }

        if (!rideActive && !soon) {
            this.rideViewIcon.setImageDrawable(null)
        }

        // First match wins: an active or soon ride shows the formatter's ETA text; otherwise today
        // shows the time alone, tomorrow shows the tomorrow label plus time, and anything later
        // shows the booking-date pattern plus time.
        if (rideActive) {
            this.rideViewIcon.setImageDrawable(null)
            // Clears the number label; only its visibility is driven by ride state here.
            this.rideViewChariotNumber.text = null
            this.rideViewEta.text = etaText
        } else if (soon) {
            this.rideViewIcon.setImageResource(R.drawable.ic_clock)
            this.rideViewEta.text = etaText
        } else if (etaDay.isEqual(todayStart)) {
            this.rideViewEta.text = formatPickupTime(etaDateTime)

        } else if (etaDay.isEqual(tomorrowStart)) {
            val time = formatPickupTime(etaDateTime)
            val tomorrow = resources.getString(R.string.tomorrow)
            val withComma = resources.getString(R.string.x_comma_cr_y, tomorrow, time)
            this.rideViewEta.text = withComma

        } else {
            val date = formatDate(etaDateTime)
            val time = formatPickupTime(etaDateTime)
            val withComma = resources.getString(R.string.x_comma_cr_y, date, time)
            this.rideViewEta.text = withComma

        }
        // Boarding info replaces whatever ETA text was chosen above but leaves icon and colors as
        // set.
        if (boardingInfo) {
            this.rideViewEta.setText(R.string.boarding_info)
        }

        // Reapplies the last applied theme because the icon drawable may have changed after the
        // earlier applyTheme and a new drawable needs tinting; with a forced theme this keeps the
        // forced one.
        applyTheme(appliedTheme)
    }

    /**
     * Returns to state-derived coloring, applying the theme last computed by bind (LIGHT before
     * any bind).
     */
    fun enableTheme() {
        if (themeEnabled) {
            return
        }
        themeEnabled = true
        applyTheme(theme)
    }

    /**
     * Pins the colors to the given theme; later bind calls update theme but don't apply it until
     * enableTheme.
     */
    fun setTheme(theme: Theme) {
        if (!themeEnabled && appliedTheme == theme) {
            return
        }
        themeEnabled = false
        applyTheme(theme)
    }

    fun setRounding(rounding: Rounding) {
        if (this.rounding == rounding) {
            return
        }
        this.rounding = rounding
        // Each rounding swaps in a new drawable without the previous tint, so applyTheme runs
        // after it.
        val background = when (rounding) {
            Rounding.BOTH_70 -> R.drawable.rounded_white_rectangle_70_both
            Rounding.TOP_10 -> R.drawable.rounded_white_rectangle_10_top
            Rounding.BOTTOM_10 -> R.drawable.rounded_white_rectangle_10_bottom
            Rounding.NONE -> R.drawable.rounded_white_rectangle_10_none
        }
        setBackgroundResource(background)
        applyTheme(appliedTheme)
    }

    fun hideIcon() {
        if (iconHidden) {
            return
        }
        iconHidden = true
        rideViewIcon.visibility = View.GONE
    }

    fun showIcon() {
        if (!iconHidden) {
            return
        }
        iconHidden = false
        // An icon without a drawable (active ride, or a ride not due soon) stays gone.
        if (rideViewIcon.drawable != null) {
            this.rideViewIcon.visibility = View.VISIBLE
        }
    }

    fun showChevron() {
        rideViewChevron.setVisibility(View.VISIBLE)
    }

    fun hideChevron() {
        rideViewChevron.setVisibility(View.GONE)
    }

    /**
     * mutate gives each drawable its own state, so tinting here doesn't change other users of the
     * same resource.
     */
    private fun applyTheme(theme: Theme) {
        val color: Int
        val textColor: Int
        when (theme) {
            Theme.DARK -> {
                color = deepBlueColor
                textColor = Color.WHITE
            }
            Theme.LIGHT -> {
                color = Color.WHITE
                textColor = blueGrayColor
            }
            else -> return
        }

        var background = this.background
        if (background != null) {
            background = background.mutate()
            DrawableCompat.setTint(background, color)
        }

        this.rideViewChariotNumber.setTextColor(textColor)
        this.rideViewEta.setTextColor(textColor)

        background = rideViewEta.background
        if (background != null) {
            background = background.mutate()
            DrawableCompat.setTint(background, color)
        }

        val icon = rideViewIcon.drawable
        // Only inactive rides are tinted; bind clears the drawable for active rides anyway.
        if (icon != null && !iconHidden && iconTinted) {
            DrawableCompat.setTint(icon.mutate(), textColor)
        }
        appliedTheme = theme
    }

    private fun formatDate(dateTime: DateTime): String {
        val date = dateTime
        // The pattern is read from string resources on each call, so it follows the current
        // resource configuration.
        val formatter = DateTimeFormat.forPattern(context.getString(R.string.booking_date_format))
        return formatter.print(date)
    }
}
