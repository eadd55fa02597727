/*
 * Runs the suggestions alarm end to end. Nine stream URLs are registered with a local
 * StreamServer, the app is started and torn down, and one radio is marked recent. The alarm's
 * broadcast must then post a notification whose expanded view carries four titled entries.
 * Clicking the first entry's action starts a link, which is then opened while a browser connection
 * to the playback service watches for a playing state and the matching title.
 */
package com.tordato.countryradios.notifications.recentcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection;
import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.CountryRadiosApplication;
import com.tordato.countryradios.MediaSessionHost;
import com.tordato.radios.ua.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import streamstub.StreamServer;

/** The suggestions alarm posts four radios, and a radio's link plays it through the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionHost.LiveController.class)
public class RecentContentAlarmReceiverTest {
    private StreamServer server;

    @Before
    public void setUp() throws Exception {
        // Installed first so any session created in the test reaches its controllers.
        MediaSessionHost.install();
        // The manifest's PicassoProvider, which Robolectric does not create by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new StreamServer(0, 300);
        server.start();
        AppHost.useStreamServer(server);
        // Registers streams for radios 1 to 9, each with its own path and station number.
        for (int i = 1; i <= 9; i++) AppHost.registerStreams(server.baseUrl() + "/radio" + i + "?station=" + i);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void alarmPostsFourSuggestionsAndTheirLinkPlays() throws Exception {
        AppHost.bindableService(MediaService2.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        // Taken through its whole lifecycle so that no activity is open when the alarm fires.
        AppHost.startApp().pause().stop().destroy();
        // The user has heard Hit FM: the suggestions are its relatives and the top radios, not it.
        CountryRadiosApplication.Companion.getInstance().getUserContent().addRecent(Radio.get(MyApplication.getInstance().getDaoSession(), 1));
        NotificationManager manager = AppHost.app().getSystemService(NotificationManager.class);
        // Setting the package makes the broadcast explicit, so the manifest-declared receiver is
        // reached.
        AppHost.app().sendBroadcast(new Intent("com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS").setPackage(AppHost.app().getPackageName()));
        assertTrue(AppHost.idleUntil(() -> shadowOf(manager).getNotification(1110) != null));

        Notification notification = shadowOf(manager).getNotification(1110);
        // The expanded RemoteViews is inflated into a throwaway parent so its four rows can be
        // read.
        View expanded = notification.bigContentView.apply(AppHost.app(), new FrameLayout(AppHost.app()));
        int[] titles = {R.id.tv_play_1, R.id.tv_play_2, R.id.tv_play_3, R.id.tv_play_4};
        for (int id : titles) {
            assertTrue(((TextView) expanded.findViewById(id)).getText().length() > 0);
        }
        // Kept to compare with the title the service ends up playing.
        String first = ((TextView) expanded.findViewById(R.id.tv_play_1)).getText().toString();

        expanded.findViewById(R.id.action_play_1).performClick();
        // The row's action starts an activity, which Robolectric only records.
        Intent link = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(link);

        // The link opens the app, which plays the radio through its playback service.
        MyMediaBrowserConnection connection = new MyMediaBrowserConnection(AppHost.app(), MediaService2.class);
        // Connected before the link is opened so the controller exists when playback starts.
        connection.connect();
        ActivityController<? extends Activity> splash = AppHost.start(link);
        // The splash waits on the started init service, which Robolectric does not run by itself.
        AppHost.runStartedServices();
        assertTrue(AppHost.idleUntil(() -> splash.get().isFinishing()));
        // Starts whatever the splash launched after finishing.
        AppHost.start(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(AppHost.idleUntil(() -> connection.getMediaController() != null
                && connection.getMediaController().getPlaybackState() != null
                && connection.getMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING));
        assertEquals(first, connection.getMediaController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }
}
