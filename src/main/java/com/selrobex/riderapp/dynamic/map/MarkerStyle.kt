/*
 * Turns a marker style into a bitmap by inflating one of four marker layouts, filling it with the
 * style's drawable and optional text, and rendering the view. The sealed subclasses only fix
 * constructor values: the drawable, the anchor, an optional tint color hex, the z-index and a
 * padding resource. toBitmap calls createView, whose exhaustive when picks a builder by subclass,
 * so any new subclass must be handled there. The companion holds preset styles that can be reused
 * freely, because each toBitmap call inflates a fresh view.
 */
package com.selrobex.riderapp.dynamic.map

import android.content.Context
import android.graphics.PorterDuff
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selrobex.riderapp.R
import com.selrobex.riderapp.ViewIds.MapIds
import com.selrobex.riderapp.dynamic.enums.getLayoutInflater
import com.selrobex.riderapp.dynamic.enums.parseColor
import com.selrobex.riderapp.dynamic.enums.viewToBitmap

/** A common interface for various marker styles. */
sealed class MarkerStyle(
        val anchorX: Float = 0.5f, val anchorY: Float = 0.5f,
        @DrawableRes private val drawableRes: Int,
        private val colorHex: String? = null,
        private val zIndex: Float = 0f,
        @DimenRes private val paddingRes: Int? = null
) {
    /** A zIndex for drawing the puck correctly. */
    class PuckMarkerStyle(
            @DrawableRes private val drawableRes: Int
    ) : MarkerStyle(
            drawableRes = drawableRes,
            zIndex = 1f
    )

    /** @param colorHex If set, this will override the color filter applied to the view's drawable. */
    open class ColoredPuckStyle constructor(
            colorHex: String?,
            @DrawableRes drawableRes: Int = R.drawable.mapmarker_puck,
            @DimenRes paddingRes: Int = R.dimen.map_stop_puck_padding
    ) : MarkerStyle(
            anchorX = 0.5f, anchorY = 0.5f,
            drawableRes = drawableRes,
            colorHex = colorHex,
            paddingRes = paddingRes
    )

    /**
     * As a ColoredPuckStyle it is drawn by the puck builder, only with the selected drawable and
     * its own padding dimension.
     */
    class SelectedPuckStyle constructor(
            colorHex: String?)
        : ColoredPuckStyle(
            colorHex = colorHex,
            drawableRes = R.drawable.mapmarker_puck_selected,
            paddingRes = R.dimen.map_stop_selected_puck_padding
    )

    /**
     * Holds an id and a color hex; it does not extend MarkerStyle, so createView has no branch for
     * it.
     */
    class MarkerTint(
            val id: String,
            val colorHex: String?)

    /**
     * Only the vertical anchor differs from the default centre: it is 0.87 instead of 0.5, toward
     * the bottom of the bitmap.
     */
    class PinMarkerStyle(
            @DrawableRes private val drawableRes: Int
    ) : MarkerStyle(
            anchorY = 0.87f,
            drawableRes = drawableRes
    )

    class TitlePinMarkerStyle(
            @DrawableRes private val drawableRes: Int
    ) : MarkerStyle(
            anchorY = 0.931f,
            drawableRes = drawableRes
    )

    /**
     * Uses the same anchor as TitlePinMarkerStyle, but createTitleEtaPinView builds it with both a
     * title and a snippet.
     */
    class PillMarkerStyle(
            @DrawableRes private val drawableRes: Int
    ) : MarkerStyle(
            anchorY = 0.931f,
            drawableRes = drawableRes
    )

    /**
     * Returns a Bitmap representing this marker in a reasonable manner.
     */
    fun toBitmap(
            context: Context,
            title: String? = null,
            snippet: String? = null) = createView(context, title, snippet).viewToBitmap(true)

    /** Returns the view representing this marker in a reasonable manner. */
    private fun createView(
            context: Context,
            title: String? = null,
            snippet: String? = null): View {
        // Load as a view
        return when (this) {
            is MarkerStyle.PuckMarkerStyle, is MarkerStyle.ColoredPuckStyle -> createPuckView(context)
            is MarkerStyle.PinMarkerStyle -> createPinView(context)
            is MarkerStyle.TitlePinMarkerStyle -> createTitlePinView(context, title)
            is MarkerStyle.PillMarkerStyle -> createTitleEtaPinView(context, title, snippet)
        }

    }

    /**
     * Serves PuckMarkerStyle and ColoredPuckStyle, including its SelectedPuckStyle subclass.
     */
    private fun createPuckView(context: Context): View {
        // Inflating with a null root means the layout params of the layout's own root are not
        // applied.
        val view = context.getLayoutInflater().inflate(R.layout.mapmarker_puck, null)

        // Set drawable and color filter if requested
        context.getDrawable(drawableRes)?.let { drawable ->
            val colorInt = this@MarkerStyle.colorHex?.parseColor()
            // No filter is set when colorHex is null or parses to null, so the PuckMarkerStyle
            // presets keep the drawable's own colors.
            if (colorInt != null) {
                // LIGHTEN keeps, per channel, the lighter of the drawable pixel and the color.
                drawable.setColorFilter(colorInt, PorterDuff.Mode.LIGHTEN)
            }

            // TODO: Why lightened?
            view.findViewById<ImageView>(MapIds.viewPuck).setImageDrawable(drawable)
        }

        // Set in padding
        val padding = when (this@MarkerStyle.paddingRes) {
            // PuckMarkerStyle passes no padding resource and so gets zero padding.
            null -> 0
            else -> context.resources.getDimensionPixelSize(this@MarkerStyle.paddingRes!!)
        }
        // Equal padding on all four sides enlarges the bitmap while keeping the puck centered,
        // which matches the 0.5 anchors.
        view.setPadding(padding, padding, padding, padding)

        return view
    }

    /** Creates a view representing the marker as a pin. */
    private fun createPinView(context: Context): View {
        val pinView = context.getLayoutInflater().inflate(R.layout.mapmarker_pin, null)
        context.getDrawable(drawableRes)?.let { drawable ->
            pinView.findViewById<ImageView>(MapIds.viewPin).setImageDrawable(drawable)
        }
        return pinView
    }

    private fun createTitlePinView(
            context: Context,
            title: String? = null): View {
        val view = context.getLayoutInflater().inflate(R.layout.mapmarker_title_pin, null)
        // The style drawable becomes the background of the title TextView itself, so the text sits
        // on the pin shape.
        view.findViewById<TextView>(MapIds.simpleTooltipTitle).background = context.getDrawable(drawableRes)
        val titleView = view.findViewById<TextView>(MapIds.simpleTooltipTitle)
        // A null title shows empty text.
        titleView.text = title
        return view
    }

    private fun createTitleEtaPinView(
            context: Context,
            title: String? = null,
            snippet: String? = null): View {
        val view = context.getLayoutInflater().inflate(R.layout.mapmarker_title_eta_pin, null)
        // Here the drawable backs the container that holds both text views, not a single TextView.
        view.findViewById<LinearLayout>(MapIds.tooltipTextContainer).background =
                context.getDrawable(drawableRes)
        val titleView = view.findViewById<TextView>(MapIds.tooltipTitle)
        titleView.text = title

        // A null snippet, like a null title, leaves its TextView empty.
        val snippetView = view.findViewById<TextView>(MapIds.tooltipSnippet)
        snippetView.text = snippet

        return view
    }

    /**
     * The presets carry only resource ids, so one instance serves every marker of that kind.
     */
    companion object {

        val originPuck = MarkerStyle.PuckMarkerStyle(R.drawable.mapmarker_puck_origin)
        val dropoffPuck = MarkerStyle.PuckMarkerStyle(R.drawable.mapmarker_puck_dropoff)
        val originPin = MarkerStyle.PinMarkerStyle(R.drawable.mapmarker_pin_origin)
        val destinationPin = MarkerStyle.PinMarkerStyle(R.drawable.mapmarker_pin_destination)
        val disabledPin = MarkerStyle.PinMarkerStyle(R.drawable.mapmarker_pin_disabled)
        val pickupTextPin = MarkerStyle.TitlePinMarkerStyle(R.drawable.mapmarker_pin_text_pickup)
        val destinationTextPin = MarkerStyle.TitlePinMarkerStyle(R.drawable.mapmarker_pin_text_destination)
        val pickupPill = MarkerStyle.PillMarkerStyle(R.drawable.teal_pickup_pill)
        val destinationPill = MarkerStyle.PillMarkerStyle(R.drawable.purple_destination_pill)

    }

}
