/*
 * Static helpers: the current time as a Date, debug logging, and the equalizer preset dialog,
 * which reads and writes the preset index in the default SharedPreferences.
 */
package com.garlano.ituner.utils;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.tordato.radios.ua.R;

import java.util.Date;

/** Small helpers shared by the app's parts. */
public final class Utils {
    private Utils() {
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** Lets the user pick an equalizer preset; the playback service applies the chosen one. */
    public static void showEqualizerDialog(Activity activity) {
        if (activity == null) return;
        String key = activity.getString(R.string.pref_key_equalizer_preset);
        // The stored index is the checked item, and 0 when nothing was stored, so the first preset
        // shows as chosen.
        int current = PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, 0);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.equalizer_title)
                .setSingleChoiceItems(R.array.equalizer_presets, current, (dialog, which) -> {
                    // Stores the array index of the tapped preset, and dismissing at once makes a
                    // single tap both choose and close.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(key, which).apply();
                    dialog.dismiss();
                })
                .show();
    }
}
