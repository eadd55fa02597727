/*
 * Opens the Podcasts tab with the listing set to a list, stars the second podcast and then opens
 * the first. It checks the database, the detail page and the app-usage tracker. The grid setting
 * is written false before the app starts, so the screen shows rows, each with its own ib_icon_fav
 * star.
 */
package com.tordato.countryradios.screens.podcasts;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Podcasts tab lists the shipped podcasts; the star keeps a favourite; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class PodcastsFragmentTest {
    @Test
    public void listsTheShippedPodcastsAndATapOpensOne() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // commit writes synchronously, so the setting is in place before startApp runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_best_list_is_grid), false).commit();
        MainActivity main = (MainActivity) AppHost.startApp().get();
        main.binding.bottomNavigation.setSelectedItemId(R.id.tab_podcasts);
        View screen = main.findViewById(R.id.nav_host_container);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(screen).contains("Morning Talk")
                && AppHost.visibleTexts(screen).contains("Jazz Hour")));

        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Row 1 is expected to hold podcast 2. The star must mark it as a favourite in the
        // database at once, since the check below does not wait.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ib_icon_fav).performClick();
        assertTrue(UserSelectedEntity.isFavorite(app.getDaoSession(), Podcast.get(app.getDaoSession(), 2)));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleFragments(main).contains("PodcastDetailFragment")
                && AppHost.visibleTexts(screen).contains("Talk about the day.")));
        // Opening the podcast is expected to count as the app's first click in the usage tracker.
        assertTrue(app.getAppUsageTrackerModule().hasExecutedFirstClick());
    }
}
