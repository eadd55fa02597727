/*
 * Checks that AnalyticsManager hands each event to every tracker even when one tracker throws, and
 * that the app's goal counters log each goal once. Both recording trackers write to one shared
 * list, so the list shows exactly what the working tracker received.
 */
package com.garlano.ituner.managers.analytics

import com.facebook.appevents.AppEventsLogger
import com.garlano.ituner.MyApplication
import com.garlano.ituner.managers.analytics.events.AnalyticsEvent
import com.garlano.ituner.managers.analytics.events.NationalsTabEvent
import com.garlano.ituner.managers.analytics.events.TabEventWrapper
import com.garlano.ituner.managers.analytics.events.ZappingEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Events reach every tracker, and the Facebook goals fire once, at the fourth station. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {
    /**
     * The failing tracker throws before it adds anything, so every entry in the shared list comes
     * from the working one, and an event listed twice would mean it was delivered twice.
     */
    private class Recording(val seen: MutableList<AnalyticsEvent>, val fails: Boolean) : AnalyticsTracker {
        override fun trackEvent(event: AnalyticsEvent) { if (fails) error("down") else seen.add(event) }
        override fun setUserProperty(key: String, value: String) = Unit
        override fun setConsent(isAnalytics: Boolean, isAds: Boolean, isPersonalized: Boolean, isMarketing: Boolean) = Unit
        override fun flush() = Unit
    }

    @Test
    fun eventsReachTrackers() {
        val seen = mutableListOf<AnalyticsEvent>()
        AnalyticsManager(listOf(Recording(seen, true), Recording(seen, false))).apply {
            logEvent(ZappingEvent)
            logEvent(TabEventWrapper(NationalsTabEvent))
        }
        assertEquals(listOf(ZappingEvent, TabEventWrapper(NationalsTabEvent)), seen)

        // Counting first means only the events logged by the calls below are compared, whatever
        // the app logged while starting.
        val before = AppEventsLogger.getLoggedEvents().size
        val app = MyApplication.getInstance()
        // Ids 0 to 4 are five distinct stations. The expected list holds the zapping goal once, so
        // the fifth play must not log it again, and two favourite adds give one entry.
        repeat(5) { app.analyticsManager.stationPlayed(it.toLong()) }
        repeat(2) { app.facebookGoalEvents.addedRadioToFavorites() }
        assertEquals(listOf("USER_ZAPPED_4_RADIOS", "ADDED_TO_FAVORITES"), AppEventsLogger.getLoggedEvents().drop(before))
    }
}
