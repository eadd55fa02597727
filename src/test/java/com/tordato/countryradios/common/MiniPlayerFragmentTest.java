/*
 * Starts the whole app against a local StreamServer, with MediaSessionHost routing session
 * traffic. It adds one radio and its stream to the database and plays the radio through the mini
 * player's controller. One test toggles the favourite twice, checking the stored flag and the
 * icon. The other opens the player from the mini player and pauses from there, reading the
 * service's state through the same controller.
 */
package com.tordato.countryradios.common;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.ituner.media.service2.session.PlaybackStateUtils;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.MediaSessionHost;
import com.tordato.countryradios.screens.player.PlayerActivity;
import com.tordato.radios.ua.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import streamstub.StreamServer;

/** The mini player shows the playing station and toggles it as a favourite through the service; a tap opens the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionHost.LiveController.class)
public class MiniPlayerFragmentTest {
    /**
     * A new server per test, started by playMiniRadio and stopped after each test.
     */
    private final StreamServer server = new StreamServer(0, 300);

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Starts the app and plays "Mini Radio" through the mini player's controller. */
    private MiniPlayerFragment playMiniRadio() throws Exception {
        // Must come before startApp so the service's session updates reach the fragment's
        // controller.
        MediaSessionHost.install();
        server.start();
        MyApplication app = MyApplication.getInstance();
        AppHost.useStreamServer(server, "/radio/mini");
        AppHost.bindableService(MediaService2.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        FragmentActivity main = (FragmentActivity) AppHost.startApp().get();
        DaoSession dao = app.getDaoSession();
        // The same id 900 appears in the media id played below and in the favourite lookups. The
        // row is added after startApp and is still found when play is requested.
        dao.getGDAORadioDao().insert(new GDAORadio(900L, "Mini Radio", 1L, false, 1L, null, true, false, null, "OK"));
        // The stream row links to radio 900 and points at the path the server was told to serve
        // above.
        dao.getGDAOStreamDao().insert(new GDAOStream(900L, 900L, GDAOStream.STREAM_HOST + "/radio/mini", null, 1L));

        MiniPlayerFragment mini = (MiniPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.mini_player_container);
        // The controller connects asynchronously, so the test waits until the fragment holds it.
        assertTrue(AppHost.idleUntil(() -> mini.mediaController != null));
        mini.mediaController.getTransportControls().playFromMediaId("0:900", null);
        // The title can only appear after the session's metadata reaches the controller.
        assertTrue(AppHost.idleUntil(() -> mini.mPlayerWrapper.getVisibility() == View.VISIBLE
                && "Mini Radio".contentEquals(mini.mTvTitle.getText())));
        return mini;
    }

    @Test
    public void showsThePlayingStationAndKeepsItsFavouriteToggle() throws Exception {
        MiniPlayerFragment mini = playMiniRadio();
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        mini.mIbFavorite.performClick();
        // Both the stored flag and the filled icon must settle, since the toggle goes through the
        // service.
        assertTrue(AppHost.idleUntil(() -> UserSelectedEntity.isFavorite(dao, Radio.get(dao, 900L))
                && shadowOf(mini.mIbFavorite.getDrawable()).getCreatedFromResId() == R.drawable.cr_grid_action_favorite_filled));
        mini.mIbFavorite.performClick();
        assertTrue(AppHost.idleUntil(() -> !UserSelectedEntity.isFavorite(dao, Radio.get(dao, 900L))));
    }

    @Test
    public void aTapOpensThePlayerThatShowsAndPausesThePlayingStation() throws Exception {
        MiniPlayerFragment mini = playMiniRadio();
        mini.mPlayerWrapper.performClick();
        // The click only records the intent, so the activity is started here by hand.
        PlayerActivity player = (PlayerActivity) AppHost.start(shadowOf(mini.requireActivity()).getNextStartedActivity()).get();
        MediaControllerCompat controller = mini.mediaController;
        // Waits for both the title and a playing state before pausing, so the click below acts on
        // live playback.
        assertTrue(AppHost.idleUntil(() -> "Mini Radio".contentEquals(player.tvTitle.getText())
                && PlaybackStateUtils.isPlaying(controller.getPlaybackState())));
        player.ibPlayStop.performClick();
        assertTrue(AppHost.idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED
                && shadowOf(player.ibPlayStop.getDrawable()).getCreatedFromResId() == R.drawable.mytuner_vec_play));
    }
}
