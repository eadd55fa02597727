/*
 * Starts the whole app from its launcher under Robolectric against a local stream server. It can
 * play a station and open the player screen, then prints the activity, the visible fragments and
 * texts, and saves a PNG of the screen. System properties steer the steps: no_entry,
 * pref_key_first_launch_time and play. The server runs for the whole of show() and is stopped in
 * finally, even when a step throws.
 */
package com.tordato.countryradios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceManager;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.ituner.media.service2.session.mapping.MapServiceToSession;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;
import com.tordato.countryradios.common.MiniPlayerFragment;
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
    /**
     * NATIVE graphics and the w360dp-h640dp-xhdpi qualifier make snapshot draw real pixels on a
     * 720 x 1280 screen, which is 360 by 640 dp at twice the base density.
     */
    @Test
    public void start() throws Exception {
        // The radio stations: the local stream stand-in on the port that the catalogue's setting names.
        StreamServer streams = new StreamServer(StreamServer.DEFAULT_PORT, 10_000);
        // -Dno_entry=<radio id>: the metadata stand-in has no entry for that station, so its titles come from the stream.
        if (System.getProperty("no_entry") != null) {
            // A value that is not a number throws NumberFormatException before the server starts.
            streams.noEntryFor(Long.parseLong(System.getProperty("no_entry")));
        }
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
            // The value is written before the app is launched, so its first screen already sees
            // it.
            PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                    .putLong(AppHost.app().getString(R.string.pref_key_first_launch_time), Long.parseLong(firstLaunch)).commit();
        }
        AppHost.bindableService(MediaService2.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        Activity activity = AppHost.startApp().get();
        // Without -Dplay, the main screen itself is captured.
        String station = System.getProperty("play");
        if (station != null) {
            activity = playAndOpenPlayer(activity, station);
        }
        // The path is relative to the working folder; snapshot creates target when it is missing.
        File png = new File("target/screen.png");
        AppHost.snapshot(activity, png);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Visible screen: " + AppHost.visibleFragments(activity));
        System.out.println("Visible texts: " + AppHost.visibleTexts(activity.getWindow().getDecorView()));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * -Dplay=<station>: taps the station on the main screen as a user would, prints the mini
     * player's texts once the now-playing text has come, then taps the mini player, which opens
     * the player screen.
     */
    private static Activity playAndOpenPlayer(Activity main, String station) throws Exception {
        // Robolectric's MediaPlayer plays only the addresses it is told of: the catalogue's streams.
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // Every radio's streams are registered, not only the tapped one's, because the station is
        // chosen only by the text on screen.
        for (GDAORadio radio : dao.getGDAORadioDao().loadAll()) {
            for (StreamWrapper stream : Radio.get(dao, radio.getId()).getUrls()) {
                AppHost.registerStreams(stream.getUrl());
            }
        }
        View view = find(main.getWindow().getDecorView(), station);
        if (view == null) {
            throw new AssertionError("No " + station + " on the screen");
        }
        // When the matching text view is not clickable itself, the walk climbs to the nearest
        // clickable ancestor, which then takes the tap.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        MiniPlayerFragment mini = (MiniPlayerFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.mini_player_container);
        // Waits until the session's metadata carries an artist, which comes after playback has
        // started. Up to AppHost's 15 s wait may pass.
        AppHost.idleUntil(() -> mini.mediaController.getMetadata() != null
                && mini.mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST) != null);
        System.out.println("Mini player: " + AppHost.visibleTexts(mini.requireView()));
        MediaMetadataCompat metadata = mini.mediaController.getMetadata();
        System.out.println("Session artist and song: " + metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
                + " / " + metadata.getString(MapServiceToSession.METADATA_KEY_SONG));
        mini.mPlayerWrapper.performClick();
        // The mini player's click was only recorded as a started activity; building it here opens
        // the player screen.
        Activity player = AppHost.start(shadowOf(main).getNextStartedActivity()).get();
        // More than one visible text is taken to mean the player screen has filled in.
        AppHost.idleUntil(() -> AppHost.visibleTexts(player.getWindow().getDecorView()).size() > 1);
        return player;
    }

    /** The shown text view that reads [text]. */
    private static View find(View view, String text) {
        // contentEquals compares characters, so a styled text matches its plain string. The search
        // is depth first and returns the first match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
