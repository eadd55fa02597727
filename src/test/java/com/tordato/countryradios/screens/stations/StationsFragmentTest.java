/*
 * Holds two tests, one of the locals screen and one of the regions list. The first serves streams
 * from a local StreamServer with the LiveController shadow applied, then opens the locals tab,
 * picks the second region and taps the first station. It checks the list, the saved region and the
 * highlighted row, and stops the server in finally. The second opens the regions list through the
 * NavController and taps the second region.
 */
package com.tordato.countryradios.screens.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.MediaSessionHost;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import streamstub.StreamServer;

/** Locals list the chosen region's stations; picking a region saves it; a tap plays and highlights a station. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionHost.LiveController.class)
public class StationsFragmentTest {
    @Test
    public void aRegionsStationsAreListedAndOnePlays() throws Exception {
        MediaSessionHost.install();
        StreamServer server = new StreamServer(0, 300);
        server.start();
        try {
            AppHost.useStreamServer(server, "/radio4?station=4", "/radio1?station=1");
            MainActivity main = (MainActivity) AppHost.startApp().get();
            main.binding.bottomNavigation.setSelectedItemId(R.id.tab_locals);
            assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(main.findViewById(R.id.nav_host_container)).contains("Ukrainske Radio")));

            StationsFragment locals = (StationsFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_container)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            // Spinner position 1 is expected to be the region with id 2, the value then read from
            // pref_key_cr_current_radio_list; the default of 0 would mean nothing was saved.
            locals.getBinding().regionSpinner.setSelection(1);
            assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(locals.getBinding().rvRadiosList).contains("Lux FM")));
            assertEquals(2L, PreferencesHelpers.getLongSetting(main, R.string.pref_key_cr_current_radio_list, 0));

            RecyclerView list = locals.getBinding().rvRadiosList;
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The tapped row is expected to turn selected as the playing station, which the test
            // waits for instead of checking at once.
            assertTrue(AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(0).itemView.isSelected()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void regionsShowTheirStationCountsAndOpenTheirStations() throws Exception {
        MainActivity main = (MainActivity) AppHost.startApp().get();
        main.getNavController().navigate(R.id.regionsListFragment);
        // Each region row is expected to show its station count, such as "4 stations".
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(main.findViewById(R.id.nav_host_container)).contains("4 stations")));
        RecyclerView regions = main.findViewById(R.id.nav_host_container).findViewById(R.id.rv_list);
        // Row 1 is expected to open the same region as spinner position 1 above, whose list holds
        // Lux FM.
        regions.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(main.findViewById(R.id.nav_host_container)).contains("Lux FM")));
    }
}
