/*
 * Logs two one-time Facebook events, chosen by caseIndex, and records in the tracker's preferences
 * that each was sent. Because of that record, each event is logged at most once until those
 * preferences are cleared. Nothing is logged or counted while the tracker is disabled.
 */
package com.tordato.countryradios.analytics.facebook

import android.content.SharedPreferences

internal class FacebookEventReporter(
    private val tracker: FacebookAnalyticsManager,
    private val caseIndex: Int
) {
    fun report() {
        when (caseIndex) {
            // Index 0 logs ADDED_TO_FAVORITES on the first enabled call and sets its flag; any
            // other index counts zaps.
            0 -> {
                if (tracker.isEnabled && !tracker.preferences().getBoolean("FACEBOOK_REPORTED_ADDED_TO_FAVORITES", false)) {
                    tracker.eventReporter().logEvent("ADDED_TO_FAVORITES")
                    val editor: SharedPreferences.Editor = tracker.preferences().edit()
                    editor.putBoolean("FACEBOOK_REPORTED_ADDED_TO_FAVORITES", true)
                    editor.apply()
                }
            }
            else -> {
                if (tracker.isEnabled && !tracker.preferences().getBoolean("FACEBOOK_REPORTED_FOUR_ZAPPINGS", false)) {
                    val preferences = tracker.preferences()
                    // Worked example: with a stored counter of 2, the new count is 3 and is only
                    // saved. From 3, the new count is 4, so USER_ZAPPED_4_RADIOS is logged and the
                    // flag is set, after which later calls skip counting entirely.
                    val oldCount = preferences.getInt("FACEBOOK_ZAPPING_COUNTER", 0)
                    val newCount = oldCount + 1
                    if (newCount < 4) {
                        val editor: SharedPreferences.Editor = tracker.preferences().edit()
                        editor.putInt("FACEBOOK_ZAPPING_COUNTER", newCount)
                        editor.apply()
                    } else {
                        tracker.eventReporter().logEvent("USER_ZAPPED_4_RADIOS")
                        val editor: SharedPreferences.Editor = tracker.preferences().edit()
                        editor.putInt("FACEBOOK_ZAPPING_COUNTER", newCount)
                        editor.putBoolean("FACEBOOK_REPORTED_FOUR_ZAPPINGS", true)
                        editor.apply()
                    }
                }
            }
        }
    }
}
