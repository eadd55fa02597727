// Stand-in for the Facebook SDK's event logger: the served facebook-core reaches Facebook's servers
// when it starts, so here logged events go to the log and are kept in memory, and nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> loggedEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", "logEvent " + eventName);
        synchronized (loggedEvents) {
            loggedEvents.add(eventName);
        }
    }

    public static List<String> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<>(loggedEvents);
        }
    }
}
