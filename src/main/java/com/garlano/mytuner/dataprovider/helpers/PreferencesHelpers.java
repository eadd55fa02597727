/*
 * Reads and writes typed settings in the app's default SharedPreferences. Each key is resolved
 * from a string resource id through the given Context, so callers pass resource ids, never raw
 * keys.
 */
package com.garlano.mytuner.dataprovider.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** Settings in the default shared preferences, keyed by string resources. */
public final class PreferencesHelpers {
    private PreferencesHelpers() {
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBooleanSetting(Context context, int keyResId, boolean defaultValue) {
        // If a value of another type is stored under the same key, SharedPreferences throws
        // ClassCastException.
        return preferences(context).getBoolean(context.getString(keyResId), defaultValue);
    }

    public static void setBooleanSetting(Context context, int keyResId, boolean value) {
        // apply() updates memory at once and writes the file in the background, without reporting
        // a failure.
        preferences(context).edit().putBoolean(context.getString(keyResId), value).apply();
    }

    public static long getLongSetting(Context context, int keyResId, long defaultValue) {
        return preferences(context).getLong(context.getString(keyResId), defaultValue);
    }

    public static void setLongSetting(Context context, int keyResId, long value) {
        preferences(context).edit().putLong(context.getString(keyResId), value).apply();
    }

    public static String getStringSetting(Context context, int keyResId, String defaultValue) {
        // The default comes back only when the key is absent.
        return preferences(context).getString(context.getString(keyResId), defaultValue);
    }
}
