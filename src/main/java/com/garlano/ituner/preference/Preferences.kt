package com.garlano.ituner.preference

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication
import com.tordato.radios.ua.R

/** The app's settings, in the default shared preferences, keyed by string resources. */
object Preferences {

    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())

    private fun key(keyResId: Int) = MyApplication.getInstance().getString(keyResId)

    /** The country the user listens from (its radios, metadata region, geolocation checks). */
    @JvmStatic
    fun getDefaultCountryCode(): String = preferences.getString(key(R.string.pref_key_default_country_code), null)
        ?: MyApplication.getInstance().getString(R.string.default_country_code)

    @JvmStatic
    fun getLongSetting(keyResId: Int, defaultValue: Long): Long = preferences.getLong(key(keyResId), defaultValue)
}
