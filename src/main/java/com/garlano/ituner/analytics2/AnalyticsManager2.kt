package com.garlano.ituner.analytics2

import timber.log.Timber

/** Placeholder until the analytics branch's AnalyticsManager2 is merged: the events go to the log. */
class AnalyticsManager2 {
    fun stationPlayed(radioId: Long) {
        Timber.d("station_played %d", radioId)
    }
}
