/*
 * Goes from search to a podcast's page and plays its episodes from a local StreamServer, with the
 * LiveController shadow from MediaSessionHost applied. Once the detail page shows the description
 * and the episodes, a tap on the first episode must put its title in the mini player. When that
 * episode ends, playback must move on to Episode 2. The server is stopped in finally, so a failed
 * assert does not leave it running.
 */
package com.tordato.countryradios.screens.podcasts;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.MediaSessionHost;
import com.tordato.countryradios.common.MiniPlayerFragment;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import streamstub.StreamServer;

/** A podcast found by search opens with its description and episodes; a tap plays an episode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionHost.LiveController.class)
public class PodcastDetailFragmentTest {
    @Test
    public void aPodcastShowsItsEpisodesAndOnePlays() throws Exception {
        MediaSessionHost.install();
        StreamServer server = new StreamServer(0, 300);
        server.start();
        try {
            AppHost.useStreamServer(server, "/podcast1/episode2");
            // Registers the first episode's URL under the server with Robolectric's
            // ShadowMediaPlayer as 1000 ms long with no preparation delay, so its playback can run
            // out while the loop below moves the clock forward.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(server.baseUrl() + "/podcast1/episode1"),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
            MainActivity main = (MainActivity) AppHost.startApp().get();
            // Opens search through the view model rather than by a tap, then waits for the search
            // field to exist.
            main.getViewModel().onSearchBarClicked();
            View screen = main.findViewById(R.id.nav_host_container);
            assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.etSearch) != null));
            ((EditText) screen.findViewById(R.id.etSearch)).setText("morning");
            assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(screen).contains("Morning Talk")));
            RecyclerView podcasts = screen.findViewById(R.id.search_podcasts_container).findViewById(R.id.results_short_list);
            // Opens the first row of the short podcast list; the asserts expect it to be Morning
            // Talk, which the typed text found.
            podcasts.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(screen).contains("Talk about the day.")
                    && AppHost.visibleTexts(screen).contains("Episode 2")));

            RecyclerView episodes = screen.findViewById(R.id.podcast_episodes);
            episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
            MiniPlayerFragment mini = (MiniPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.mini_player_container);
            assertTrue(AppHost.idleUntil(() -> "Episode 1".contentEquals(mini.mTvTitle.getText())));
            // The first episode ends: the next one follows.
            for (int i = 0; i < 20 && !"Episode 2".contentEquals(mini.mTvTitle.getText()); i++) {
                // Each turn moves the main looper's clock 200 ms and sleeps 50 ms of real time,
                // for at most 20 turns, or 4000 ms of simulated time against the 1000 ms episode.
                // The real sleep gives work on other threads time to answer.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(50);
            }
            // Checked again after the loop, because the loop ends without failing when its 20
            // turns run out.
            assertTrue(AppHost.idleUntil(() -> "Episode 2".contentEquals(mini.mTvTitle.getText())));
        } finally {
            server.stop();
        }
    }
}
