package com.tordato.countryradios;

import android.app.Activity;

import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceManager;

import com.garlano.ituner.media.service2.MediaService2;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import streamstub.StreamServer;

/**
 * The README's start command (not part of the test run): starts the app from the launcher intent,
 * prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = MediaSessionHost.LiveController.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The radio stations: the local stream stand-in on the port that the catalogue's setting names.
        StreamServer streams = new StreamServer(StreamServer.DEFAULT_PORT, 10_000);
        streams.start();
        try {
            show();
        } finally {
            streams.stop();
        }
    }

    private void show() throws Exception {
        MediaSessionHost.install();
        // -Dpref_key_first_launch_time=0 starts the app as one whose first launch is long past.
        String firstLaunch = System.getProperty("pref_key_first_launch_time");
        if (firstLaunch != null) {
            PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                    .putLong(AppHost.app().getString(R.string.pref_key_first_launch_time), Long.parseLong(firstLaunch)).commit();
        }
        AppHost.bindableService(MediaService2.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        Activity activity = AppHost.startApp().get();
        File png = new File("target/screen.png");
        AppHost.snapshot(activity, png);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Visible screen: " + AppHost.visibleFragments(activity));
        System.out.println("Visible texts: " + AppHost.visibleTexts(activity.getWindow().getDecorView()));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
