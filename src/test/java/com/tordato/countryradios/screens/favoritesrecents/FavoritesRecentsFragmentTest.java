/*
 * Starts the app, marks radio 2 as a favourite and radio 9 as recent through the database helpers,
 * then switches to the favourites tab and waits for both radios' names on screen.
 */
package com.tordato.countryradios.screens.favoritesrecents;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites tab lists what was favoured and what was played. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesRecentsFragmentTest {
    @Test
    public void listsWhatWasFavouredAndPlayed() throws Exception {
        MainActivity main = (MainActivity) AppHost.startApp().get();
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // The names polled for below are those of these two radios.
        UserSelectedEntity.toggleAsFavoriteAndSync(main, dao, Radio.get(dao, 2));
        UserSelectedEntity.addRecent(dao, Radio.get(dao, 9));
        main.binding.bottomNavigation.setSelectedItemId(R.id.tab_favorites);
        View screen = main.findViewById(R.id.nav_host_container);
        // The tab loads asynchronously, so the texts are polled.
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(screen).contains("Radio Roks")
                && AppHost.visibleTexts(screen).contains("Polskie Radio Trojka")));
    }
}
