/*
 * Checks that the favourites, recents and near-me pages each show an item the test itself sets up.
 * One radio is starred, another is added to recents, and a GPS fix is placed in Robolectric's
 * location manager before any page opens. shows then navigates to each destination and waits for
 * the expected name among the visible texts.
 */
package com.tordato.countryradios.screens.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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

/** The favourites, recents and near-me pages show their items. */
@RunWith(RobolectricTestRunner.class)
public class HomeUserPagesTest {
    /**
     * Navigates straight to the destination rather than through the bottom tabs. It returns
     * idleUntil's answer for whether the text became visible under nav_host_container, so the
     * asserts below fail when a page never shows its item.
     */
    private static boolean shows(MainActivity main, int destination, String text) throws InterruptedException {
        main.getNavController().navigate(destination);
        return AppHost.idleUntil(() -> AppHost.visibleTexts(main.findViewById(R.id.nav_host_container)).contains(text));
    }

    @Test
    public void favouritesRecentsAndNearMeShowTheirItems() throws Exception {
        MainActivity main = (MainActivity) AppHost.startApp().get();
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // Radios 7 and 8 are read by id from the app's database; the asserts expect their pages to
        // show "Old Jazz" and "Radio Zet".
        UserSelectedEntity.toggleAsFavoriteAndSync(main, dao, Radio.get(dao, 7));
        UserSelectedEntity.addRecent(dao, Radio.get(dao, 8));
        // The permission, the enabled provider and the last fix are all set before any page opens,
        // so the near-me page finds a location when it is shown.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The fix that the near-me page will read; for it the page is expected to list "Lux FM".
        Location lviv = new Location(LocationManager.GPS_PROVIDER);
        lviv.setLatitude(49.84);
        lviv.setLongitude(24.03);
        // The shadow keeps the enabled state and the last location apart, so both are set.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, lviv);

        assertTrue(shows(main, R.id.homeFavoritesFragment, "Old Jazz"));
        assertTrue(shows(main, R.id.homeRecentsFragment, "Radio Zet"));
        assertTrue(shows(main, R.id.nearMeFragment, "Lux FM"));
    }
}
