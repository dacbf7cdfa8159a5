/*
 * A RecyclerView picker whose styled attributes set up a WheelLayoutManager with a color and a
 * scale transformer, item margins and a desired item count, plus an optional protector decoration.
 * String items are wrapped in a WheelAdapter sized with the text size read at construction.
 * Selection position, item count and the selection listener all pass straight through to the
 * layout manager.
 */
package com.selrobex.nikepicker

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.selrobex.nikepicker.interpolation.WheelAdapter

class WheelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.style.Widget_Picker
): RecyclerView(context, attrs, defStyleAttr) {
    var textSize: Float = 0f
        private set

    init {
        // Values come from the layout attributes, then the itemSelectorStyle theme attribute, then
        // defStyleAttr used here as the default style resource; anything still missing falls back
        // to 0.
        context.obtainStyledAttributes(attrs, R.styleable.WheelView, R.attr.itemSelectorStyle, defStyleAttr).run {
            try {
                setLayoutManager(WheelLayoutManager(
                    context,
                    listOf(
                        ColorTransformer(
                            getColor(R.styleable.WheelView_textColorNormal, 0),
                            getColor(R.styleable.WheelView_textColorSelected, 0)
                        ),
                        ScaleTransformer(getFloat(R.styleable.WheelView_textScaleSelected, 0f))
                    ),
                    getDimensionPixelSize(R.styleable.WheelView_itemMarginNormal, 0),
                    getDimensionPixelSize(R.styleable.WheelView_itemMarginSelected, 0),
                    getInt(R.styleable.WheelView_desiredItemsCount, 0)
                ))

                setupProtector(this)
                // setItems passes this value to each new WheelAdapter.
                textSize = getDimension(R.styleable.WheelView_textSizeNormal, 0f)
            } finally {
                // Runs in finally so the TypedArray is returned even if a read throws; it must not
                // be used afterwards.
                recycle()
            }
        }
    }

    /**
     * The getLayoutManager override casts to WheelLayoutManager, so the manager set here is the
     * type it expects.
     */
    private fun setLayoutManager(manager: WheelLayoutManager) {
        super.setLayoutManager(manager)
    }

    override fun getLayoutManager(): WheelLayoutManager = super.getLayoutManager() as WheelLayoutManager

    var selectedItemPosition
        get() = getLayoutManager().getSelectedPosition()
        set(value) {
            getLayoutManager().setSelectedPosition(value)
        }

    var desiredItemsCount
        get() = getLayoutManager().desiredItemsCount
        set(value) {
            getLayoutManager().desiredItemsCount = value
        }

    /**
     * Each call replaces the adapter with a new one holding its own copy of the list.
     */
    fun setItems(items: List<String>) {
        adapter = WheelAdapter(context, textSize, items)
    }

    fun setItems(vararg items: String) {
        adapter = WheelAdapter(context, textSize, items.asList())
    }

    fun setSelectionChangedListener(listener: ((Int) -> Unit)) {
        getLayoutManager().setPositionListener(listener)
    }

    /**
     * Sets up the protector - the additional visual element, which keeps the focus on the selected item.
     */
    private fun setupProtector(styledAttributes: TypedArray) {
        // Without a protector drawable no decoration is added; protectorHeight defaults to 0.
        styledAttributes.getDrawable(R.styleable.WheelView_protector)?.let {
            val height = styledAttributes.getDimensionPixelSize(
                R.styleable.WheelView_protectorHeight, 0
            )

            addItemDecoration(ProtectorDecoration(it, height))
        }
    }

    class ProtectorDecoration(
        private val protector: Drawable,
        private val height: Int
    ) : ItemDecoration() {
        /**
         * Draws in onDraw, so the protector sits behind the item views.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView?, state: State?) {
            protector.setBounds(0, 0, c.width, height) // top
            protector.draw(c)

            // Rotating 180° about the canvas centre draws the same top-anchored bounds flipped at
            // the bottom edge; restoring undoes the rotation for later drawing.
            val saveCount = c.save()
            c.rotate(180f, c.width / 2f, c.height / 2f)
            protector.draw(c) // bottom
            c.restoreToCount(saveCount)
        }
    }
}
