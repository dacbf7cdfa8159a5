/*
 * Exposes a stop schedule to data binding as two texts: the dates it applies to, and its arrival
 * times formatted with the TimeFormatter's pattern and wrapped to a given width. Setting the
 * schedule or the width notifies the bound properties, and getTimesText then rebuilds the wrapped
 * text from scratch. To wrap, it asks a TextMeasurer how many StaticLayout lines each candidate
 * text needs.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.secondsToMillis
import com.selrobex.riderapp.dynamic.util.TimeFormatter
import org.joda.time.LocalTime
import java.util.ArrayDeque

class ScheduleTimesViewModel(
        private val context: Context,
        private val systemPreferencesProvider: TimeFormatter,
        private val textMeasurer: TextMeasurer = TextMeasurer(context)
) : BaseObservable() {
    var schedule: StopSchedule? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.dateRangeText)
            notifyPropertyChanged(BR.timesText)
        }

    /**
     * This stays unbounded until setMaxWidth is called, so the times are not wrapped before the
     * view's width is known.
     */
    private var maxWidth: Int = Int.MAX_VALUE;

    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
        notifyPropertyChanged(BR.timesText)
    }

    @Bindable
    fun getDateRangeText(): String {
        // A null schedule gives an empty string, and a schedule with no end day shows only its
        // start day.
        return schedule?.let { schedule ->
            if (schedule.endDay == null) {
                schedule.startDay
            } else {
                context.getString(R.string.schedule_date_range_format, schedule.startDay, schedule.endDay)
            }
        } ?: ""
    }

    /**
     * Returns the stop times formatted and wrapped into lines that fit the max width.
     */
    @Bindable
    fun getTimesText(): String {
        val times: List<Int> = schedule?.times ?: emptyList()
        // Each time, in seconds of the day, goes through secondsToMillis into a LocalTime. Spaces
        // in the formatted result become non-breaking spaces, so StaticLayout never splits a
        // single time across lines.
        val times2: List<String> = times
                .map { time ->
                    val t = LocalTime.fromMillisOfDay(time.toLong().secondsToMillis())
                    t.toString(systemPreferencesProvider.getTimeFormat(context.resources))
                }
                .map { it.replace(' ', '\u00a0') }

        var text = ""
        val times5 = ArrayDeque(times2)
        // Build up lines of times joined by the time separator,
        // starting a new line when the next time (and separator) won't fit on the current one
        while (times5.isNotEmpty()) {
            val nextTime = times5.poll()
            var next = text
            if (next.isEmpty()) {
                next += nextTime
            } else {
                next += context.getString(R.string.schedule_time_separator)
                next += nextTime
            }

            // Get previous line count
            val lastLineCount = text.count { it == '\n' } + 1

            // A growing line count means the time spilled over. For example, if the text fits on
            // one line but text plus separator plus time measures two, the time starts a new line
            // and the separator is dropped.
            if (textMeasurer.measureLineCount(next, maxWidth) > lastLineCount) {
                if (text.isNotEmpty()) {
                    text += "\n"
                    text += nextTime
                } else {
                    // Nothing written yet, so the time goes in even though it is wider than the max width
                    text = next;
                }
            } else {
                text = next
            }
        }

        return text
    }

    open class TextMeasurer(private val paint: TextPaint) {
        constructor(context: Context) : this(TextPaint().apply {
            textSize = context.resources.getDimension(R.dimen.stop_schedule_times_text_size)
            typeface = Typeface.SANS_SERIF
        })

        /**
         * Returns the line count of a StaticLayout at this width. The count only matches the view
         * if the view draws with the same text size and typeface as this paint.
         */
        open fun measureLineCount(text: String, width: Int): Int {
            val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder
                        .obtain(text, 0, text.length, paint, width)
                        .build()
            } else {
                StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
            }
            return layout.lineCount
        }
    }
}
