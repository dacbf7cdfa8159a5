/*
 * Formats a phone number while it is typed by inserting '-' wherever the pattern has one, and
 * keeps the cursor in place. beforeTextChanged records the cursor and any deleted text.
 * afterTextChanged then strips and reinserts the dashes and writes the result back. Writing back
 * re-enters the watcher, so the selfEditing flag makes that nested round return without
 * reformatting.
 */
package com.selrobex.riderapp.dynamic.signup.phone

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher

class PhoneNumberFormatter(private val pattern: String) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    private var selfEditing = false
    private var previousSelection: Int = 0
    private var deletedText: String = ""

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (selfEditing) return

        previousSelection = Selection.getSelectionStart(s)
        // Deleted text is kept only for pure deletions (after == 0), so afterTextChanged can tell
        // when a backspace removed a dash.
        deletedText = if (after == 0) s.subSequence(start, start + count).toString() else ""
    }

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        if (selfEditing) {
            selfEditing = false
            return
        }

        val rawText = StringBuilder(s.toString())

        val selectionStart = Selection.getSelectionStart(s)

        val delIndex = selectionStart - 1

        // Reformatting would restore a lone deleted dash, so the digit before it goes too: in
        // "555-1" with the cursor after '-', backspace leaves "5551" with the cursor at 3, index 2
        // is removed, and "551" results.
        if (delIndex.isValidIndex(rawText.length) && deletedText == "-") {
            rawText.delete(delIndex, selectionStart)
        }

        val text = rawText.toString().replace("-", "").format()

        if (text.isNotEmpty()) {
            selfEditing = true
        }

        s.replace(0, s.length, text, 0, text.length)

        val adjustedSelectionStart = adjustCursor(selectionStart, text)

        if (adjustedSelectionStart.isValidIndex(text.length))
            Selection.setSelection(s, adjustedSelectionStart)
    }

    private fun adjustCursor(currentStart: Int, formatted: String): Int {
        var offset = 0
        var selectionIndex = currentStart
        formatted
            .forEachIndexed { index, c ->
                if (offset < formatted.length && formatted[offset] == '-') {
                    /**
                     * if user is in addition mode
                     */
                    if (currentStart > previousSelection) {
                        /**
                         * adjust only when format characters are right behind cursor
                         */
                        if (previousSelection <= offset && currentStart > offset) {
                            selectionIndex++
                        }
                    } else {
                        /**
                         * remain where you are while deletion.
                         * if your last char is "-" and you try to delete it
                         * then let it remain there (because it's deleted in next iteration)
                         */
                        if (offset == currentStart &&
                                currentStart.isValidIndex(formatted.length)) {
                            if (formatted[currentStart] == '-') {
                                selectionIndex--
                            }
                        }
                    }
                }
                ++offset
            }

        return selectionIndex
    }

    private fun String.format(): String {
        val numbersOnly = this
        val builder = StringBuilder()
        var offset = 0
        for (c in numbersOnly) {
            // Only the '-' positions of the pattern matter, and at most one dash goes before each
            // digit: "5551234" with "XXX-XXX-XXXX" becomes "555-123-4".
            if (offset < pattern.length && pattern[offset] == '-') {
                builder.append("-")
                offset++
            }
            builder.append(c)
            ++offset
        }
        return builder.toString()
    }

    private fun Int.isValidIndex(length: Int): Boolean {
        return this >= 0 && length > this
    }
}
