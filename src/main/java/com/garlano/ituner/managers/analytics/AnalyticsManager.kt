/*
 * Sends each event to the trackers in list order; an exception from one tracker is logged as a
 * warning and the loop moves on, so later trackers still get the event.
 */
package com.garlano.ituner.managers.analytics

import com.garlano.ituner.managers.analytics.events.AnalyticsEvent
import timber.log.Timber

/** Hands every logged event to each tracker; a failing tracker does not stop the others. */
class AnalyticsManager(private val trackers: List<AnalyticsTracker>) {
    fun logEvent(event: AnalyticsEvent) {
        for (tracker in trackers) {
            try {
                tracker.trackEvent(event)
            } catch (e: Exception) {
                Timber.w(e, "Tracker %s failed on %s", tracker, event)
            }
        }
    }
}
