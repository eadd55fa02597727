/*
 * Immutable impression-cap record: allowsImpression checks it, afterImpression returns the next
 * record, and first starts a window with one impression already counted.
 */
package com.garlano.coreprovider.ads.domain

/**
 * At most [maxImpressions] impressions between [timeStartMs] and [timeExpirationMs]; once the
 * window has passed, a new one starts with the next impression.
 */
class FrequencyCap(
    @JvmField val timeStartMs: Long,
    @JvmField val timeExpirationMs: Long,
    @JvmField val maxImpressions: Int,
    @JvmField val currentImpressions: Int
) {
    /**
     * Example: window from 0 to 3,600,000 ms, max 3, current 3: at 1,000,000 it refuses; at
     * 3,600,000 it allows because the window has ended.
     */
    fun allowsImpression(nowMs: Long): Boolean = nowMs >= timeExpirationMs || currentImpressions < maxImpressions

    /** The cap after one more impression at [nowMs]. */
    fun afterImpression(nowMs: Long, windowMs: Long, max: Int): FrequencyCap =
        if (nowMs >= timeExpirationMs) first(nowMs, windowMs, max)
        else FrequencyCap(timeStartMs, timeExpirationMs, maxImpressions, currentImpressions + 1)

    /**
     * afterImpression calls first once a window has expired, and only then do a new windowMs and
     * max apply; inside a running window the old max stays.
     */
    companion object {
        @JvmStatic
        fun first(nowMs: Long, windowMs: Long, max: Int) = FrequencyCap(nowMs, nowMs + windowMs, max, 1)
    }
}
