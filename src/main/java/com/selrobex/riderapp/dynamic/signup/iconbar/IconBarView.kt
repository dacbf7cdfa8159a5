/*
 * Shows an app bar that fills its parent, pushes its content below the status bar and lays out a
 * row of icons with one enlarged as selected. Background changes build a BicolorDrawable whose
 * ratio a ValueAnimator drives through AnimatorUpdater. The drawable, title, navigation listener
 * and nav icon visibility reach the inflated layout through ToolbarObservable. Icon placement,
 * sizing and fading are written as ConstraintSet rules on binding.iconbarContent. The top window
 * inset feeds the bar height, status bar strip and icon guideline, and SavedState carries colour,
 * tint, selection and icon ids across recreation.
 */
package com.selrobex.riderapp.dynamic.signup.iconbar

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.databinding.BaseObservable
import android.databinding.DataBindingUtil
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.Toolbar
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.IconBarBinding
import com.selrobex.riderapp.dynamic.core.observable

class IconBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The inflated layout is attached to this view. binding.iconbarContent is the ConstraintLayout
     * that every ConstraintSet below clones and rewrites.
     */
    private val binding: IconBarBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.iconbar_toolbar_view,
        this,
        true
    )
    private val toolbarObservable = ToolbarObservable()

    /**
     * Top system window inset in pixels, written by the insets listener; it is 0 until insets
     * arrive.
     */
    private var systemInsetTop = 0
    /**
     * Target colour of the latest background change. It starts at 0, so a first request for colour
     * 0 stops at the equality check.
     */
    private var backgroundColor: Int = 0
    /**
     * Replaced on each animated change and cancelled before the next one, so only one animator
     * moves a drawable.
     */
    private var backgroundAnimator = ValueAnimator()
    /**
     * iconResIds and iconViews are parallel lists. updateIconTints indexes iconResIds by the
     * position of each view.
     */
    private var iconResIds: List<Int> = emptyList()
    private var iconViews: List<AppCompatImageView> = emptyList()

    /**
     * Every assignment reruns updateSelection, even for the same value. A position outside the
     * icon list leaves every icon unselected.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            updateSelection(value)
        }

    /**
     * Null gives unselected icons no tint list; each assignment retints immediately.
     */
    var inactiveIconTintColor: Int? = null
        set(value) {
            field = value
            updateIconTints()
        }

    init {
        // Gives the layout the observable, so changes to drawable, title and listener reach the
        // bound views.
        binding.iconBar = toolbarObservable

        // The listener stores the top inset and resizes the bar. It returns the insets with the
        // system window part consumed.
        setOnApplyWindowInsetsListener { _, insets ->
            systemInsetTop = insets.systemWindowInsetTop
            updateToolbarHeight()
            insets.consumeSystemWindowInsets()
        }

        // This allows us to fill our parent and have our appbar's content be pushed down for the status bar
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Routes a plain colour through the drawable path without animation instead of setting the
     * view background.
     */
    override fun setBackgroundColor(color: Int) {
        setBackgroundColorAnimated(color, AnimationDirection.NONE)
    }

    fun setBackgroundColorAnimated(backgroundColor: Int, direction: AnimationDirection) {
        // The check runs before cancel, so a running sweep toward the same colour keeps going.
        if (backgroundColor == this.backgroundColor) {
            return
        }

        // Stops the old animator so its updater stops moving the drawable that is about to be
        // replaced.
        backgroundAnimator.cancel()

        // LEFT_TO_RIGHT puts the new colour on the left and runs the ratio 1→0, so the split moves
        // from the left edge to the right and the new colour grows from the left. RIGHT_TO_LEFT
        // puts the old colour on the left and runs 0→1, so the new colour spreads from the right.
        // NONE uses the same order at ratio 1, which is fully the new colour.
        val drawable = when (direction) {
            AnimationDirection.LEFT_TO_RIGHT -> BicolorDrawable(backgroundColor, this.backgroundColor)
            AnimationDirection.RIGHT_TO_LEFT -> BicolorDrawable(this.backgroundColor, backgroundColor)
            AnimationDirection.NONE -> BicolorDrawable(this.backgroundColor, backgroundColor)
        }

        toolbarObservable.toolbarDrawable = drawable
        // Stored before the sweep starts, so the next change treats this colour as current even
        // while the sweep is still running.
        this.backgroundColor = backgroundColor

        if (direction.startFraction == direction.endFraction) {
            // No animations, this is instantaneous
            drawable.setRatio(direction.startFraction)
        } else {
            // Uses ValueAnimator's default duration and interpolator. Each frame passes the
            // animated fraction to the drawable as its ratio.
            backgroundAnimator = ValueAnimator.ofFloat(direction.startFraction, direction.endFraction).apply {
                addUpdateListener(AnimatorUpdater(drawable))
                start()
            }
        }
    }

    fun setIcons(vararg icons: Int) {
        setIcons(icons.toList())
    }

    fun setNavIconVisibility(visibility: Int){
        toolbarObservable.navIconVisibility = visibility
    }

    fun setIcons(icons: List<Int>) {
        iconResIds = icons

        // Special case - update in place
        if (icons.size != iconViews.size) {
            // A change in count recreates and re-lays out the views. With the same count, the
            // existing views keep their ids, constraints, sizes and tints, and only their images
            // change.
            rebuildIcons()
        } else {
            icons.forEachIndexed { index, iconResId -> iconViews[index].setImageResource(iconResId) }
        }
    }

    fun setSelectedIcon(resId: Int) {
        // indexOf returns the first match, so a duplicated id selects its earliest position.
        val index = iconResIds.indexOf(resId)
        if (index >= 0) {
            selectedPosition = index
        }
    }

    private fun rebuildIcons() {
        // Nuke the existing ones
        iconViews.forEach { binding.iconbarContent.removeView(it) }

        // Build new icons
        iconViews = iconResIds.map { resId ->
            AppCompatImageView(context).also { it.setImageResource(resId) }
        }

        // Add as new views
        iconViews.forEach {
            // The wrap_content size here is overridden by the fixed sizes that updateSelection
            // sets.
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // ConstraintSet addresses views by id, so each new icon needs a unique one before the
            // constraints are built.
            it.id = View.generateViewId()
            binding.iconbarContent.addView(it, params)
        }

        // Modify constraints to have them be centered and evenly spaced
        ConstraintSet().apply {
            // Cloning first keeps the constraints of the layout's other children, such as the
            // guideline and status bar strip.
            clone(binding.iconbarContent)
            applyChainConstraints(this)
            applyIconMarginConstraints(this)
            applyGuidelineConstraint(this)

            // Vertically center each icon on the guideline
            iconViews.forEach {
                centerVertically(it.id, binding.iconGuideline.id)
            }
            applyTo(binding.iconbarContent)
        }

        // Also trigger an animation to select the current position
        updateSelection(selectedPosition)
    }

    private fun updateToolbarHeight() {
        val resources = context.resources
        val toolbarHeight = resources.getDimensionPixelSize(R.dimen.iconbar_toolbar_height)
        // Content height is the toolbar dimension plus the inset; for example, 56 px plus a 24 px
        // inset gives 80 px.
        binding.iconbarContent.layoutParams.height = toolbarHeight + systemInsetTop

        // Update statusbar height
        ConstraintSet().apply {
            clone(binding.iconbarContent)
            // The status bar strip takes exactly the inset height.
            constrainHeight(R.id.statusbar_background, systemInsetTop) // consider a view that matches system window insets w/ transparent
            // The guideline offset includes the inset, so it is set again whenever the inset
            // changes.
            applyGuidelineConstraint(this)
            applyTo(binding.iconbarContent)
        }
    }

    private fun applyChainConstraints(constraintSet: ConstraintSet) {
        if (iconViews.isNotEmpty()) {
            if (iconViews.size == 1) {
                // No chains needed here
                constraintSet.connect(iconViews[0].id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            } else {
                // Create the chain out of all icon views
                val views = iconViews.map { it.id }.toIntArray()
                // The weights start at zero; after the chain is built, only the first icon is
                // given weight 1.
                val weights = FloatArray(iconViews.size)
                // The RTL form uses start and end, so the order flips in right-to-left layouts.
                // The packed style keeps the icons together between the parent's start and end.
                constraintSet.createHorizontalChainRtl(
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    views,
                    weights,
                    ConstraintSet.CHAIN_PACKED
                )
                constraintSet.setHorizontalWeight(iconViews[0].id, 1f)
            }
        }
    }

    private fun applyIconMarginConstraints(constraintSet: ConstraintSet) {
        if (iconViews.isNotEmpty()) {
            val resources = context.resources
            val marginBetweenIcons = resources.getDimensionPixelSize(R.dimen.iconbar_icons_margin)
            val marginAtEdge = resources.getDimensionPixelSize(R.dimen.iconbar_content_horizontal_padding)
            // Every icon first gets the between-icons end margin, then the last icon's margin is
            // replaced with edge padding. With three icons, the first two keep the between-icons
            // margin and the third gets the edge padding.
            iconViews.forEach { view -> constraintSet.setMargin(view.id, ConstraintSet.END, marginBetweenIcons) }
            constraintSet.setMargin(iconViews.last().id, ConstraintSet.END, marginAtEdge)
        }
    }

    private fun applyGuidelineConstraint(constraintSet: ConstraintSet) {
        val centerMargin =
            systemInsetTop + resources.getDimensionPixelSize(R.dimen.iconbar_icons_center_from_top_offset)
        // The guideline sits below the inset by the offset dimension; an inset of 24 px and an
        // offset of 28 px put it at 52 px from the top.
        constraintSet.setGuidelineBegin(binding.iconGuideline.id, centerMargin)
    }

    private fun updateSelection(position: Int) {
        val rootLayout = binding.iconbarContent
        // This must run before applyTo so the size and alpha changes animate instead of jumping.
        TransitionManager.beginDelayedTransition(rootLayout)

        ConstraintSet().apply {
            clone(rootLayout)

            val dimensions = context.resources
            val selectedIconSize = dimensions.getDimensionPixelSize(R.dimen.iconbar_selected_icon_size)
            val normalIconSize = dimensions.getDimensionPixelSize(R.dimen.iconbar_normal_icon_size)

            iconViews.forEachIndexed { index, imageView ->
                val isCurrentSelection = index == position
                // The selected flag lets state-list drawables react as well.
                imageView.isSelected = isCurrentSelection
                val iconSize = if (isCurrentSelection) selectedIconSize else normalIconSize
                constrainWidth(imageView.id, iconSize)
                constrainHeight(imageView.id, iconSize)
                // Unselected icons are drawn at 40% opacity.
                setAlpha(imageView.id, if (isCurrentSelection) 1f else 0.4f)
            }
            applyTo(rootLayout)
        }

        // Tints depend on selectedPosition, so they are refreshed after each selection change.
        updateIconTints()
    }

    private fun updateIconTints() {
        // One ColorStateList is shared by all unselected icons. A null tint clears the tint.
        val tint = inactiveIconTintColor?.let { ColorStateList.valueOf(it) }
        iconViews.forEachIndexed { index, imageView ->
            // This is manual handling for Lollipop (21)
            val deselectedTint = tint
            val isSelected = index == selectedPosition
            // Only on API 21, the image is reloaded and the tint mode is set before the tint list.
            // Other versions set only the tint list.
            when (Build.VERSION.SDK_INT) {
                Build.VERSION_CODES.LOLLIPOP -> {
                    imageView.setImageResource(iconResIds[index])

                    ImageViewCompat.setImageTintMode(imageView, if (isSelected) null else PorterDuff.Mode.SRC_ATOP)
                }
            }
            // The selected icon always has its tint cleared.
            ImageViewCompat.setImageTintList(imageView, if (isSelected) null else deselectedTint)

        }
    }

    fun setNavigationOnClickListener(listener: ((View) -> Unit)?) {
        // The lambda is wrapped in a View.OnClickListener; null clears the listener.
        toolbarObservable.onClickListener = listener?.let { NavigationClickListener(it) }
    }

    fun setNavigationOnClickListener(listener: OnClickListener?) {
        toolbarObservable.onClickListener = listener
    }

    fun setTitle(@StringRes resId: Int) {
        toolbarObservable.title = context.getString(resId)

        // The text view is set directly as well. The CharSequence overload below updates only the
        // observable.
        binding.titleText.setText(resId)
    }

    fun setTitle(title: CharSequence?) {
        toolbarObservable.title = title
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Icons are saved as resource ids, and their views are rebuilt on restore.
        return SavedState(
            super.onSaveInstanceState(),
            backgroundColor,
            inactiveIconTintColor,
            selectedPosition,
            iconResIds.toIntArray()
        )
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The ids are restored first so rebuildIcons has them. The tint and selection apply to the
        // old views first, then rebuildIcons recreates the views and reapplies selection and
        // tints. The background goes through setBackgroundColor, so it changes without animation
        // and is skipped if it equals the current colour.
        when (state) {
            is SavedState -> {
                super.onRestoreInstanceState(state.superState)
                this.iconResIds = state.icons.toList()
                this.inactiveIconTintColor = state.inactiveIconTintColor
                setBackgroundColor(state.backgroundColor)
                selectedPosition = state.selectedPosition
                rebuildIcons()
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    /** Direction the background animation will proceed */
    enum class AnimationDirection(internal val startFraction: Float, internal val endFraction: Float) {
        /**
         * The fractions are the drawable ratio at the start and end of the sweep; equal values
         * mean no animation.
         */
        LEFT_TO_RIGHT(1f, 0f),
        // with RTL, we want to reverse the animation
        RIGHT_TO_LEFT(0f, 1f),
        NONE(1f, 1f)
    }

    class ToolbarObservable : BaseObservable() {
        // Second argument is the data binding field id notified on change
        var toolbarDrawable: Drawable? by observable(null, 166)

        var title: CharSequence? by observable(null, 134)

        var onClickListener: View.OnClickListener? by observable(null, 21)

        var navIconVisibility: Int by observable(View.VISIBLE, 46)
    }

    /** Implements a NavigationOnClickListener via lambda */
    private class NavigationClickListener(private val action: (View) -> Unit) : View.OnClickListener {
        override fun onClick(view: View) = action(view)
    }

    /** Simple implementation for saving IconBar state in onSaveInstanceState/onRestoreInstanceState */
    private class SavedState : Toolbar.SavedState {
        /**
         * Fields are read in the same order writeToParcel writes them: colour, tint, selection,
         * icons.
         */
        constructor(source: Parcel) : super(source) {
            backgroundColor = source.readInt()
            // The -1 written for a missing tint is read back as null.
            inactiveIconTintColor = source.readInt().takeIf { it != -1 }
            selectedPosition = source.readInt()
            icons = source.createIntArray()
        }

        constructor(
            superState: Parcelable,
            backgroundColor: Int,
            inactiveIconTintColor: Int?,
            selectedPosition: Int,
            icons: IntArray
        ) : super(superState) {
            this.backgroundColor = backgroundColor
            this.inactiveIconTintColor = inactiveIconTintColor
            this.selectedPosition = selectedPosition
            this.icons = icons
        }

        val backgroundColor: Int
        val inactiveIconTintColor: Int?
        val selectedPosition: Int
        val icons: IntArray

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            with(out) {
                writeInt(backgroundColor)
                // Use -1 as a magic number for null values
                writeInt(inactiveIconTintColor ?: -1)
                writeInt(selectedPosition)
                writeIntArray(icons)
            }
        }

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, which Parcelable requires for rebuilding
             * SavedState from a Parcel.
             */
            @JvmField val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }

        override fun describeContents(): Int = 0

    }
}
