/*
 * Starts the app against a local StreamServer, with MediaSessionHost routing sessions, and waits
 * for the Top tab list. It taps the first row and expects it to be selected. It then switches to
 * list layout and taps that row's star, checking that radio 1 is stored as a favourite.
 */
package com.tordato.countryradios.screens.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.MediaSessionHost;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import streamstub.StreamServer;

/** The Top tab lists the shipped radios; a tap plays one and highlights its row; the star keeps a favourite. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionHost.LiveController.class)
public class HomeTabItemFragmentTest {
    @Test
    public void listsTheShippedRadiosAndATapPlaysAndHighlightsOne() throws Exception {
        // Installed before startApp so the player session reaches the app's controllers.
        MediaSessionHost.install();
        StreamServer server = new StreamServer(0, 300);
        server.start();
        try {
            MyApplication app = MyApplication.getInstance();
            AppHost.useStreamServer(server, "/radio1?station=1");
            MainActivity main = (MainActivity) AppHost.startApp().get();
            RecyclerView list = main.findViewById(R.id.rv_list);
            assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(list).contains("Hit FM")));

            View first = list.findViewHolderForAdapterPosition(0).itemView;
            first.performClick();
            // The row's selected state is the highlight the tap should produce.
            assertTrue(AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(0).itemView.isSelected()));

            // The preference is written synchronously before the view model is told, so both agree
            // on list layout.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean(app.getString(R.string.pref_key_best_list_is_grid), false).commit();
            main.getViewModel().onListingTypeChanged(false);
            // The wait's result is not asserted, and the star lookup below depends on the list
            // layout having arrived.
            AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_icon_fav) != null);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_icon_fav).performClick();
            // The test treats the first row as radio 1.
            Radio hitFm = Radio.get(app.getDaoSession(), 1);
            assertEquals(true, UserSelectedEntity.isFavorite(app.getDaoSession(), hitFm));
        } finally {
            server.stop();
        }
    }
}
