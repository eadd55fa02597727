/*
 * Checks the nationals home screen's tab row, then changes the selected tab and the listing type
 * and starts the app again to see both restored. nationals digs the NationalsFragment out of the
 * NavHost in nav_host_container. The second start relies on the choices having been stored, the
 * listing type in the pref_key_best_list_is_grid setting.
 */
package com.tordato.countryradios.screens.nationals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.material.tabs.TabLayout;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped home tabs (favourites and recents left out), the chosen tab and grid/list kept. */
@RunWith(RobolectricTestRunner.class)
public class NationalsFragmentTest {
    /**
     * This is called afresh each time, because a new start gives a new activity with a new
     * fragment.
     */
    private static NationalsFragment nationals(MainActivity main) {
        return (NationalsFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void showsTheHomeTabsAndRemembersTheChosenTabAndListing() throws Exception {
        MainActivity main = (MainActivity) AppHost.startApp().get();
        TabLayout tabs = nationals(main).getBinding().crHomeTabs;
        // The tabs are filled after start-up, so the test waits for the count: three tabs, with
        // Podcasts last at index 2.
        AppHost.idleUntil(() -> tabs.getTabCount() == 3);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Podcasts", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(2).select();
        nationals(main).getBinding().ibListingTypeList.performClick();
        // The setting reads true when it is absent, so false proves the list button wrote it.
        AppHost.idleUntil(() -> !PreferencesHelpers.getBooleanSetting(main, R.string.pref_key_best_list_is_grid, true));
        assertFalse(PreferencesHelpers.getBooleanSetting(main, R.string.pref_key_best_list_is_grid, true));

        MainActivity again = (MainActivity) AppHost.startApp().get();
        NationalsFragment restored = nationals(again);
        AppHost.idleUntil(() -> restored.getBinding().crHomeTabs.getSelectedTabPosition() == 2);
        assertEquals(2, restored.getBinding().crHomeTabs.getSelectedTabPosition());
        // Full alpha on the list button is expected to mark the list listing as active after the
        // restart.
        assertEquals(1f, restored.getBinding().ibListingTypeList.getAlpha(), 0f);
    }
}
