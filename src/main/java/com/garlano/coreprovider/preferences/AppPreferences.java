/*
 * Persists app settings in the app's private SharedPreferences file named after the package plus
 * _preferences. Interstitial frequency caps are stored per cap name as a JSON string holding four
 * numeric fields, written by saveFrequencyCap and parsed back by getFrequencyCap. The zapping
 * click count and last interstitial dismissal time live under keys read from string resources.
 */
package com.garlano.coreprovider.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import com.garlano.coreprovider.ads.domain.FrequencyCap;
import com.tordato.radios.ua.R;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class AppPreferences {

    @NotNull
    public static final AppPreferencesCompanion Companion = new AppPreferencesCompanion();
    public final Object preferencesLazy;
    public final Object resourcesLazy;
    public final SharedPreferences preferences;
    public final Resources resources;

    /**
     * Example: capName "daily" gives "appgen.ads.freq_cap_interstitial_daily"; a null capName
     * gives the suffix "null".
     */
    public static String frequencyCapKey(String capName) {
        return "appgen.ads.freq_cap_interstitial_" + capName;
    }

    public AppPreferences(Context context) {
        this.resources = context.getResources();
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.NONE;
        this.preferencesLazy = kotlin.LazyKt.lazy(lazyMode, new PreferenceLazyInitializer(this, 0));
        this.resourcesLazy = kotlin.LazyKt.lazy(lazyMode, new PreferenceLazyInitializer(this, 1));
    }

    public final void setZappingClickCount(int count) {
        if (this.preferences != null) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putInt(this.resources.getString(R.string.pref_key_other_zapping_click_count), count);
            editor.apply();
        }
    }

    public final void clearFrequencyCap(String capName) {
        String key = frequencyCapKey(capName);
        // Editing is skipped when the key is absent, so clearing a cap that was never saved writes
        // nothing.
        if (this.preferences.contains(key)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public final FrequencyCap getFrequencyCap(String capName) {
        try {
            String storedCap = this.preferences.getString(frequencyCapKey(capName), null);
            if (storedCap != null) {
                JSONObject json = new JSONObject(storedCap);
                // Each field falls back to -1 when missing or not numeric, and a cap is returned
                // only if all four are non-negative; e.g. a stored object lacking
                // current_impressions yields -1 there and the method returns null.
                long timeStartMs = json.optLong("time_start_ms", -1L);
                long timeExpirationMs = json.optLong("time_expiration_ms", -1L);
                int maxImpressions = json.optInt("max_impressions", -1);
                int currentImpressions = json.optInt("current_impressions", -1);
                if (timeStartMs >= 0 && timeExpirationMs >= 0 && maxImpressions >= 0 && currentImpressions >= 0) {
                    return new FrequencyCap(timeStartMs, timeExpirationMs, maxImpressions, currentImpressions);
                }
            }
            return null;
        } catch (Throwable error) {
            // Malformed JSON raises a checked JSONException; sneakyThrow rethrows it unchanged
            // without a throws clause, and its return type lets the call sit after throw so the
            // branch compiles.
            throw sneakyThrow(error);
        }
    }

    public final long getLastInterstitialDismissed() {
        if (this.preferences != null) {
            // Returns -1 when no dismissal time has been stored.
            return this.preferences.getLong(this.resources.getString(R.string.pref_key_other_last_interstitial_dismissed), -1L);
        }
        return -1L;
    }

    public final void setLastInterstitialDismissed(long timeMs) {
        // apply() writes to disk asynchronously, while the in-memory value is visible to the
        // getters at once.
        this.preferences.edit().putLong(this.resources.getString(R.string.pref_key_other_last_interstitial_dismissed), timeMs).apply();
    }

    public final int getZappingClickCount() {
        if (this.preferences != null) {
            return this.preferences.getInt(this.resources.getString(R.string.pref_key_other_zapping_click_count), 0);
        }
        return 0;
    }

    public final void saveFrequencyCap(String capName, FrequencyCap frequencyCap) {
        try {
            String key = frequencyCapKey(capName);
            SharedPreferences.Editor editor = this.preferences.edit();
            JSONObject json = new JSONObject();
            json.put("time_start_ms", frequencyCap.timeStartMs);
            json.put("time_expiration_ms", frequencyCap.timeExpirationMs);
            json.put("max_impressions", frequencyCap.maxImpressions);
            json.put("current_impressions", frequencyCap.currentImpressions);
            // The same four key names are read by getFrequencyCap, so renaming one here breaks the
            // round trip.
            editor.putString(key, json.toString());
            editor.apply();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
