package com.garlano.ituner.media.service2.dependencies.timestatistics

import android.content.Context
import android.os.SystemClock
import androidx.preference.PreferenceManager

/** Counts the time spent listening and adds it to the stored total when playback stops. */
class UpdatePlayTimeUseCase(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var startedAt: Long = 0

    @Synchronized
    fun startTracking() {
        if (startedAt == 0L) startedAt = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun stopAndSync() {
        if (startedAt == 0L) return
        val played = SystemClock.elapsedRealtime() - startedAt
        startedAt = 0
        preferences.edit().putLong(KEY_TOTAL_PLAY_TIME, preferences.getLong(KEY_TOTAL_PLAY_TIME, 0) + played).apply()
    }

    companion object {
        const val KEY_TOTAL_PLAY_TIME = "total_play_time_ms"
    }
}
