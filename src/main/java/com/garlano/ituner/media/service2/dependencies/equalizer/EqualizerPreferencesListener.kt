package com.garlano.ituner.media.service2.dependencies.equalizer

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.tordato.radios.ua.R

/** Hands the equalizer preset that the user picks (a setting) to the player. */
class EqualizerPreferencesListener(private val context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    fun subscribe(onPreset: (Short) -> Unit) {
        val key = context.getString(R.string.pref_key_equalizer_preset)
        listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changed ->
            if (changed == key) onPreset(prefs.getInt(key, 0).toShort())
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unsubscribe() {
        listener?.let { preferences.unregisterOnSharedPreferenceChangeListener(it) }
        listener = null
    }
}
