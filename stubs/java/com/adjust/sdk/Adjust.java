// Stand-in for the Adjust SDK (not served by the registry): tracked events are written to the log
// and kept in memory; nothing is sent anywhere.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    private static final List<String> trackedTokens = new ArrayList<>();

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.getEventToken());
        synchronized (trackedTokens) {
            trackedTokens.add(event.getEventToken());
        }
    }

    public static List<String> getTrackedTokens() {
        synchronized (trackedTokens) {
            return new ArrayList<>(trackedTokens);
        }
    }
}
