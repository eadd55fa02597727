package com.garlano.ituner.usagetracker

import android.content.Context
import androidx.preference.PreferenceManager
import com.garlano.mytuner.dataprovider.db.objects.Playable

/** Counts what the rate prompt (J15) looks at: good plays, stream errors, the last station heard. */
class AppUsageTrackerModule(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    val raterSuccessfulPlayCount: Int
        get() = preferences.getInt(KEY_SUCCESSFUL_PLAYS, 0)

    fun incrementRaterSuccessfulPlayCount() {
        preferences.edit().putInt(KEY_SUCCESSFUL_PLAYS, raterSuccessfulPlayCount + 1).apply()
    }

    /** A stream error spoils the moment for asking a rating: the play count starts again. */
    fun raterReceivedStreamError() {
        preferences.edit().putInt(KEY_SUCCESSFUL_PLAYS, 0).apply()
    }

    fun setLastHeardStation(playable: Playable) {
        preferences.edit().putLong(KEY_LAST_HEARD, playable.objectId).apply()
    }

    companion object {
        private const val KEY_SUCCESSFUL_PLAYS = "rater_successful_play_count"
        private const val KEY_LAST_HEARD = "last_heard_station_id"
    }
}
