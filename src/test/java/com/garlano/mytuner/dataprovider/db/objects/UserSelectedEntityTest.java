/*
 * Exercises favourites, recents and the suggestion list on the catalogue loaded by the app's init.
 * A favourite is set through the synced entry point, then read and removed through
 * UserContentRepository. Recents are added with a duplicate, and suggestions are checked once the
 * favourite is gone.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitServiceTest;
import com.garlano.ituner.repositories.PlayablesRepository;
import com.garlano.ituner.repositories.PodcastsRepository;
import com.garlano.ituner.repositories.UserContentRepository;
import com.garlano.ituner.usecases.playables.PrimaryPlayablesUseCase;
import com.garlano.ituner.usecases.playables.SecondaryPlayablesUseCase;
import com.garlano.ituner.usecases.playables.suggestions.PlayableSuggestionsUseCase;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.tordato.countryradios.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Favourites and recents persist; suggestions skip what was just played and unavailable radios. */
@RunWith(RobolectricTestRunner.class)
public class UserSelectedEntityTest {

    @Test
    public void favouriteAndRecentsPersist() throws Exception {
        DaoSession s = AppInitServiceTest.startInit();
        Radio roks = Radio.get(s, 2);
        // Returns true because radio 2 becomes a favourite; the broadcast it sends is the last
        // intent recorded.
        assertTrue(UserSelectedEntity.toggleAsFavoriteAndSync(AppHost.app(), s, roks));
        List<android.content.Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
        assertEquals(UserSelectedEntity.EVENT_USER_SELECTED_UPDATE, sent.get(sent.size() - 1).getAction());
        UserContentRepository user = new UserContentRepository();
        assertTrue(user.isFavorite(Radio.get(s, 2)));
        assertEquals(roks, user.getFavorites().get(0).getSelectable());
        // Toggling again removes the favourite, so it returns false and leaves the favourites
        // empty.
        assertFalse(user.toggleFavorite(roks));
        assertTrue(user.getFavorites().isEmpty());

        user.addRecent(Radio.get(s, 1));
        // The pauses keep the three adds at distinct times. Re-adding Hit FM moves it to the front
        // instead of adding a second entry, which is what the two checks below expect.
        Thread.sleep(5);
        user.addRecent(PodcastsRepository.getInstance().getEpisodesForPodcast(1L, true).get(0));
        Thread.sleep(5);
        user.addRecent(Radio.get(s, 1));
        assertEquals("Hit FM, Episode 1", user.getRecents().get(0).getSelectable().getTitle() + ", "
                + user.getRecents().get(1).getSelectable().getTitle());
        assertEquals(2, user.getRecents().size());

        PlayableSuggestionsUseCase suggestions = new PlayableSuggestionsUseCase(new PlayablesRepository(),
                new PrimaryPlayablesUseCase(MyApplication.getInstance().getHomeTabsRepository(), () -> null),
                new SecondaryPlayablesUseCase(MyApplication.getInstance().getHomeTabsRepository(), () -> null));
        // Asked for four, the suggestions leave out Hit FM, the radio just added to recents, and
        // must come back in exactly this order.
        assertEquals("Lux FM, Radio Promin, Radio Roks, Ukrainske Radio",
                suggestions.invoke(4).stream().map(Radio::getName).collect(Collectors.joining(", ")));
    }
}
