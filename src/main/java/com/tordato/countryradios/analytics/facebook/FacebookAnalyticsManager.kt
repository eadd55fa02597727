/*
 * Reports goal events to Facebook through FacebookEventReporter, which gets this manager (for its
 * preferences file and logger) and a goal number.
 */
package com.tordato.countryradios.analytics.facebook

import android.content.Context
import android.content.SharedPreferences
import com.facebook.appevents.AppEventsLogger

/** The Facebook goal events, each logged once per install; [isEnabled] switches them off. */
class FacebookAnalyticsManager(context: Context) {
    /**
     * Only the application Context is kept, so the manager can outlive the screen that made it.
     */
    private val context = context.applicationContext
    private val logger by lazy { AppEventsLogger.newLogger(this.context) }
    var isEnabled: Boolean = true

    fun preferences(): SharedPreferences = context.getSharedPreferences("facebook_goal_events", Context.MODE_PRIVATE)

    fun eventReporter(): AppEventsLogger = logger

    fun addedRadioToFavorites() = FacebookEventReporter(this, 0).report()

    fun userZapped() = FacebookEventReporter(this, 1).report()
}
