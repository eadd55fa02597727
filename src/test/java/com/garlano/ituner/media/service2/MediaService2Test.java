/*
 * Drives the playback service through the app's own browser connection against a local stream
 * server. It checks the playback states, the metadata that reaches the session and the song events
 * stored in the database. The setup registers three radios: one whose first stream fails, one
 * whose only stream fails, and one the metadata server knows. Each test starts from a bound,
 * connected controller, and the server is stopped after every test.
 */
package com.garlano.ituner.media.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection;
import com.garlano.ituner.media.service2.dependencies.metadata.MetadataResponse;
import com.garlano.ituner.media.service2.dependencies.metadata.RxIcyMetadataObservable;
import com.garlano.ituner.media.service2.notification.MediaServiceNotificationManager;
import com.garlano.ituner.media.service2.notification.NotificationPlayableMetadata;
import com.garlano.ituner.media.service2.session.mapping.MapServiceToSession;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.MediaSessionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;

import streamstub.StreamServer;

/** A radio played through the app's own connection to the playback service; its songs are stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionHost.LiveController.class)
public class MediaService2Test {
    /**
     * Serves both the radio streams and the metadata entries; setUp starts it and tearDown stops
     * it.
     */
    private StreamServer server;
    private MediaControllerCompat controller;

    @Before
    public void setUp() throws Exception {
        MediaSessionHost.install();
        // Radio 7 has no entry on the metadata server: its titles come from the stream.
        server = new StreamServer(0, 300).noEntryFor(7);
        server.start();
        MyApplication app = MyApplication.getInstance();
        // Writes the server's base address into the stream host setting before any radio is
        // inserted. Only these two paths are registered with the MediaPlayer shadow; the offline
        // paths are not.
        AppHost.useStreamServer(server, "/radio/test", "/radio/entry");
        DaoSession dao = app.getDaoSession();
        dao.getGDAORadioDao().insert(new GDAORadio(7L, "Radio Test", 1L, false, 1L, null, true, false, null, "OK"));
        // The first stream is down (503): the service must go on to the second.
        dao.getGDAOStreamDao().insert(new GDAOStream(1L, 7L, GDAOStream.STREAM_HOST + "/offline/test", null, 1L));
        // Both streams belong to radio 7, and the service reaches this one only after the first
        // has failed.
        dao.getGDAOStreamDao().insert(new GDAOStream(2L, 7L, GDAOStream.STREAM_HOST + "/radio/test", null, 2L));
        // Radio 8 has only an offline stream, which drives the error test. Radio 9's path has an
        // entry on the metadata server, because noEntryFor leaves out radio 7 alone.
        dao.getGDAORadioDao().insert(new GDAORadio(8L, "Radio Down", 1L, false, 2L, null, true, false, null, "OK"));
        dao.getGDAOStreamDao().insert(new GDAOStream(3L, 8L, GDAOStream.STREAM_HOST + "/offline/down", null, 1L));
        dao.getGDAORadioDao().insert(new GDAORadio(9L, "Radio Entry", 1L, false, 3L, null, true, false, null, "OK"));
        dao.getGDAOStreamDao().insert(new GDAOStream(4L, 9L, GDAOStream.STREAM_HOST + "/radio/entry", null, 1L));
        // The binder must be registered before connect; otherwise the connection's bindService
        // finds no service to bind to.
        AppHost.bindableService(MediaService2.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        MyMediaBrowserConnection connection = new MyMediaBrowserConnection(app, MediaService2.class);
        connection.connect();
        // Connecting completes on the main looper, so the test idles it until the connection is
        // made. The controller exists only after that.
        assertTrue(AppHost.idleUntil(connection::isConnected));
        controller = connection.getMediaController();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The state is null until the service first publishes one, hence the null check. Returns false
     * if the state is not reached within AppHost's 15 s wait.
     */
    private boolean reaches(int state) throws InterruptedException {
        return AppHost.idleUntil(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == state);
    }

    @Test
    public void playsFromMediaIdOnTheNextStreamWithItsTitles() throws Exception {
        // Plays the radio inserted with id 7, which must first fall back from its offline stream
        // before it can reach PLAYING.
        controller.getTransportControls().playFromMediaId("0:7", null);
        assertTrue(reaches(PlaybackStateCompat.STATE_PLAYING));
        assertEquals("Radio Test", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // The artist arrives only after playback has started and the stream's title has been
        // looked up, so the test waits for it separately from the playing state.
        assertTrue(AppHost.idleUntil(() -> controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST) != null));
        // The ICY title is shown; artist and song are the song lookup's answer to the (lowercased) title.
        MediaMetadataCompat metadata = controller.getMetadata();
        // For example, a subtitle "ABC - Tune" passes only if artist and song join to "abc -
        // tune".
        assertEquals(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE).toLowerCase(),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) + " - " + metadata.getString(MapServiceToSession.METADATA_KEY_SONG));
        // Takes the first stored song event, so at least one must have been written by now; an
        // empty table throws here.
        GDAOAppSongEvent songEvent = MyApplication.getInstance().getDaoSession().getGDAOAppSongEventDao().loadAll().get(0);
        assertEquals(7L, (long) songEvent.getRadio_id());
        assertTrue(songEvent.getRaw_song_event().contains(" - "));
    }

    @Test
    public void showsTheMetadataServersArtistAndTrack() throws Exception {
        // Radio 9's stream path has a metadata entry, so its artist and song come from the server
        // rather than from the stream title.
        controller.getTransportControls().playFromMediaId("0:9", null);
        assertTrue(AppHost.idleUntil(() -> controller.getMetadata() != null
                && controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST) != null));
        // The server's entry: artist and track of the title that the station streams now, as the station writes them.
        MediaMetadataCompat metadata = controller.getMetadata();
        // Unlike the first test, neither side is lowercased: the raw title must equal artist and
        // song exactly as they are joined.
        assertEquals(metadata.getString(MapServiceToSession.METADATA_KEY_RAW),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) + " - " + metadata.getString(MapServiceToSession.METADATA_KEY_SONG));
        // Playback stops, and with it the 15 s poll.
        controller.getTransportControls().stop();
        assertTrue(reaches(PlaybackStateCompat.STATE_STOPPED));
    }

    @Test
    public void pausesAndStops() throws Exception {
        // Each transport call is answered on the main looper, so every step waits for its state
        // before the next call is made.
        controller.getTransportControls().playFromMediaId("0:7", null);
        assertTrue(reaches(PlaybackStateCompat.STATE_PLAYING));
        controller.getTransportControls().pause();
        assertTrue(reaches(PlaybackStateCompat.STATE_PAUSED));
        controller.getTransportControls().play();
        assertTrue(reaches(PlaybackStateCompat.STATE_PLAYING));
        controller.getTransportControls().stop();
        assertTrue(reaches(PlaybackStateCompat.STATE_STOPPED));
    }

    @Test
    public void showsAnErrorWhenNoStreamPlays() throws Exception {
        controller.getTransportControls().playFromMediaId("0:8", null);
        // Radio 8's only stream is offline, so with no stream to fall back on, the service reports
        // STATE_ERROR.
        assertTrue(reaches(PlaybackStateCompat.STATE_ERROR));
    }

    @Test
    public void aSongLookupWithoutArtistOrNameGivesTheEmptyResponse() {
        // A title that names no "Artist - Song": the lookup answers a song without name and artist.
        MetadataResponse response = Observable.wrap(RxIcyMetadataObservable.fetchAppleMetadata("UA", "Station News")).blockingFirst();
        // A lookup that emitted nothing would throw in blockingFirst instead of reaching this
        // assertion.
        assertTrue(response.isEmpty());
    }

    @Test
    public void theNotificationShowsTheSkipButtonsThatTheStateAllows() {
        // A PLAYING state at speed 1 that allows both skips. The notification is built directly
        // from it, without going through the service.
        PlaybackStateCompat state = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f)
                .setActions(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT).build();
        Notification notification = new MediaServiceNotificationManager(MyApplication.getInstance(), controller.getSessionToken())
                .getNotification(state, new NotificationPlayableMetadata("Radio Test", null), null);
        // Only the number of actions is checked, not which actions they are or in what order.
        assertEquals(3, notification.actions.length);
    }
}
