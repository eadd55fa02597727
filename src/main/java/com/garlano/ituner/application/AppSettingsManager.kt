package com.garlano.ituner.application

import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication
import com.garlano.ituner.preference.Preferences
import com.tordato.radios.ua.R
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

    /** Free until the pro version is bought (the billing stand-in never reports a purchase). */
    fun isFree(): Boolean = !PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
        .getBoolean(MyApplication.getInstance().getString(R.string.pref_key_other_did_buy_inapp), false)

    /** The pro version is an in-app purchase of this app, not a separate app: there is no store page for it. */
    fun getProUrl(): String? = null

    companion object {
        private val instance = AppSettingsManager()

        @JvmStatic
        fun getInstance(): AppSettingsManager = instance
    }
}
