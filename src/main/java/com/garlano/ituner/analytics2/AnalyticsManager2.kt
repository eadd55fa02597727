/*
 * Sends named events to Firebase Analytics through one FirebaseAnalytics instance. Each public
 * method fixes an event name and, where it has one, a single parameter. stationPlayed also reports
 * to the Facebook goal manager.
 */
package com.garlano.ituner.analytics2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.tordato.countryradios.analytics.facebook.FacebookAnalyticsManager

/** The screens' and the player's named events, sent to Firebase Analytics and the Facebook goals. */
class AnalyticsManager2(context: Context, private val facebookGoalEvents: FacebookAnalyticsManager) {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * The tab title is stored as a plain String, so any styling on the CharSequence is dropped.
     */
    fun clickedHomeTab(tabTitle: CharSequence) = log("clicked_home_tab", Bundle().apply { putString("tab", tabTitle.toString()) })

    fun clickedRegionList() = log("clicked_region_list")

    fun addedToFavorites() = log("added_to_favorites")

    fun firstSessionFirstClickInPodcasts() = log("first_session_first_click_podcasts")

    fun showSuggestionsNotification() = log("show_suggestions_notification")

    /** A station started playing: counted as a zap for the Facebook goal too. */
    fun stationPlayed(radioId: Long) {
        log("station_played", Bundle().apply { putLong("radio_id", radioId) })
        facebookGoalEvents.userZapped()
    }

    /**
     * With no params, the event is sent without parameters.
     */
    private fun log(name: String, params: Bundle? = null) = firebaseAnalytics.logEvent(name, params)
}
