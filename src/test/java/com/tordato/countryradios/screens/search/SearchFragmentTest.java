/*
 * Opens search from the header bar and types two queries into etSearch, waiting each time for
 * results under the nav host container. The first query has no diacritics, yet must still find the
 * station under a Stations section and hide the placeholder. The second is broad enough that the
 * stations section shows a show-more button and holds back some matches, such as Ukrainske Radio,
 * until that button is pressed.
 */
package com.tordato.countryradios.screens.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search bar opens search; a name typed without accents finds the station, by section. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    @Test
    public void findsAShippedRadioByANameWithoutAccentsInItsSection() throws Exception {
        MainActivity main = (MainActivity) AppHost.startApp().get();
        ((View) main.findViewById(R.id.tv_header_search).getParent()).performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleFragments(main).contains("SearchFragment")));
        View screen = main.findViewById(R.id.nav_host_container);
        // With no text typed yet, the placeholder shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_placeholder).getVisibility());

        ((EditText) screen.findViewById(R.id.etSearch)).setText("polskie trojka");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(screen).contains("Polskie Radio Trojka")));
        assertTrue(AppHost.visibleTexts(screen).contains("Stations"));
        assertEquals(View.GONE, screen.findViewById(R.id.search_placeholder).getVisibility());

        ((EditText) screen.findViewById(R.id.etSearch)).setText("radio");
        View stations = screen.findViewById(R.id.search_stations_container);
        assertTrue(AppHost.idleUntil(() -> stations.findViewById(R.id.show_more_results).getVisibility() == View.VISIBLE));
        // Checked right after the button appears, while only the short list is shown.
        assertFalse(AppHost.visibleTexts(stations).contains("Ukrainske Radio"));
        stations.findViewById(R.id.show_more_results).performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(stations).contains("Ukrainske Radio")));
    }
}
