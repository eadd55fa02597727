package com.garlano.ituner.application

import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio

/** App-wide settings that decide what the user may do. */
class AppSettingsManager private constructor() {

    /**
     * A radio with geolocation codes plays only in those countries (comma-separated country
     * codes); a radio without codes, and any other playable, plays everywhere.
     */
    fun isGeolocationPermited(playable: Playable?): Boolean {
        val codes = (playable as? Radio)?.geolocationCodes
        if (codes.isNullOrBlank()) return true
        val country = Preferences.getDefaultCountryCode()
        return codes.split(',').any { it.trim().equals(country, ignoreCase = true) }
    }

    companion object {
        private val instance = AppSettingsManager()

        @JvmStatic
        fun getInstance(): AppSettingsManager = instance
    }
}
