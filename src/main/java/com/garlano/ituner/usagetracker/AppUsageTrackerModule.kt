/*
 * Stores rate-prompt and session state in the default SharedPreferences under fixed keys, reading
 * each value fresh and writing with apply. Session numbers come from onSessionStarted, and the
 * error and last-displayed markers hold a session number, so they go stale by comparison with
 * sessionsCount instead of being cleared.
 */
package com.garlano.ituner.usagetracker

import android.content.Context
import androidx.preference.PreferenceManager
import com.garlano.mytuner.dataprovider.db.objects.Playable

/**
 * Counts what the rate prompt looks at: good plays, stream errors, the last station heard;
 * and the app's sessions, with whether the first click of the first session was seen.
 */
class AppUsageTrackerModule(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    val raterSuccessfulPlayCount: Int
        get() = preferences.getInt(KEY_SUCCESSFUL_PLAYS, 0)

    fun incrementRaterSuccessfulPlayCount() {
        // A missing key reads as 0, so the first good play stores 1.
        preferences.edit().putInt(KEY_SUCCESSFUL_PLAYS, raterSuccessfulPlayCount + 1).apply()
    }

    /** A stream error spoils the moment for asking a rating: the play count starts again. */
    fun raterReceivedStreamError() {
        // Stores the current session: an error in session 5 stores 5, so
        // hasRaterReceivedStreamError stays true until onSessionStarted moves to 6. The
        // missing-key default of -1 never matches, since sessionsCount starts at 0 and only grows.
        preferences.edit().putInt(KEY_SUCCESSFUL_PLAYS, 0).putInt(KEY_RATER_ERROR_SESSION, sessionsCount).apply()
    }

    /** Whether a stream failed in this session. */
    fun hasRaterReceivedStreamError(): Boolean = preferences.getInt(KEY_RATER_ERROR_SESSION, -1) == sessionsCount

    /** The session in which the rate prompt was last shown, 0 before the first. */
    val raterLastDisplayedSession: Int
        get() = preferences.getInt(KEY_RATER_LAST_DISPLAYED_SESSION, 0)

    fun raterDisplayed(session: Int) {
        // Stores whatever session the caller passes; nothing here compares it with sessionsCount.
        preferences.edit().putInt(KEY_RATER_LAST_DISPLAYED_SESSION, session).apply()
    }

    /** Whether the user answered the prompt by rating or by declining for good. */
    fun wasRaterUsedBefore(): Boolean = preferences.getBoolean(KEY_RATER_USED, false)

    fun raterUsed() {
        preferences.edit().putBoolean(KEY_RATER_USED, true).apply()
    }

    fun setLastHeardStation(playable: Playable) {
        // Only the object id is kept, not the playable's kind.
        preferences.edit().putLong(KEY_LAST_HEARD, playable.objectId).apply()
    }

    val sessionsCount: Int
        get() = preferences.getInt(KEY_SESSIONS_COUNT, 0)

    fun onSessionStarted() {
        // The first call stores 1, so 0 means that no session has started yet.
        preferences.edit().putInt(KEY_SESSIONS_COUNT, sessionsCount + 1).apply()
    }

    fun hasExecutedFirstClick(): Boolean = preferences.getBoolean(KEY_FIRST_CLICK_DONE, false)

    fun disableFirstClick() {
        // Once set, nothing here clears it.
        preferences.edit().putBoolean(KEY_FIRST_CLICK_DONE, true).apply()
    }

    companion object {
        private const val KEY_SESSIONS_COUNT = "usage_tracker_sessions_count"
        private const val KEY_FIRST_CLICK_DONE = "usage_tracker_first_click_done"
        private const val KEY_SUCCESSFUL_PLAYS = "rater_successful_play_count"
        private const val KEY_LAST_HEARD = "last_heard_station_id"
        private const val KEY_RATER_ERROR_SESSION = "rater_stream_error_session"
        private const val KEY_RATER_LAST_DISPLAYED_SESSION = "rater_last_displayed_session"
        private const val KEY_RATER_USED = "rater_used"
    }
}
