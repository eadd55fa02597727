/*
 * Interface for one analytics back end: AnalyticsManager calls trackEvent on each tracker, and the
 * other three methods take a user property, four consent flags, and a flush.
 */
package com.garlano.ituner.managers.analytics

import com.garlano.ituner.managers.analytics.events.AnalyticsEvent

/** One analytics back end. */
interface AnalyticsTracker {
    fun trackEvent(event: AnalyticsEvent)
    fun setUserProperty(key: String, value: String)
    fun setConsent(isAnalytics: Boolean, isAds: Boolean, isPersonalized: Boolean, isMarketing: Boolean)
    fun flush()
}
