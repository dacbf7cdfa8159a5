/*
 * Per-key counters: increment adds one, and takeCount returns the count (zero if the key is
 * unseen) and then clears it.
 */
package com.selrobex.riderapp.analytics

class EventCounter {
    private val counts = HashMap<String, Int>()
    fun increment(key: String) {
        val count = counts[key] ?: 0
        counts[key] = count + 1
    }

    fun takeCount(key: String): Int {
        val count = counts[key] ?: 0
        counts.remove(key)
        return count
    }
}
