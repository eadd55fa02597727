// Stand-in for the Adjust SDK (not served by the registry): tracked events are written to the
// log; nothing is sent anywhere.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.getEventToken());
    }
}
