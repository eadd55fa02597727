package com.garlano.ituner.preference

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.garlano.ituner.MyApplication

/** The app's settings, in the default shared preferences, keyed by string resources. */
object Preferences {

    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())

    private fun key(keyResId: Int) = MyApplication.getInstance().getString(keyResId)

    @JvmStatic
    fun getLongSetting(keyResId: Int, defaultValue: Long): Long = preferences.getLong(key(keyResId), defaultValue)
}
