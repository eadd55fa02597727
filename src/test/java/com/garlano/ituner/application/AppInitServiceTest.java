/*
 * Runs AppInitService twice in one test and checks that the second run neither imports the
 * catalogue again nor overwrites what the first wrote. startInit counts the init-finished
 * broadcasts before starting the service, then idles until a new one appears. Each call therefore
 * waits for its own run and not an earlier one.
 */
package com.garlano.ituner.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.tordato.countryradios.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start fills the database from the shipped catalogue; a later start leaves it as it is. */
@RunWith(RobolectricTestRunner.class)
public class AppInitServiceTest {

    /** Runs AppInitService as the splash starts it and waits for its init-finished broadcast. */
    public static DaoSession startInit() throws InterruptedException {
        long sent = finishedBroadcasts();
        Robolectric.buildService(AppInitService.class, new Intent()).create().startCommand(0, 1);
        // idleUntil must return true; false means the service never broadcast its finish within
        // the wait.
        assertTrue(AppHost.idleUntil(() -> finishedBroadcasts() > sent));
        return MyApplication.getInstance().getDaoSession();
    }

    private static long finishedBroadcasts() {
        return shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .filter(i -> AppInitService.BROADCAST_INIT_FINISHED.equals(i.getAction())).count();
    }

    @Test
    public void firstStartFillsOnce() throws Exception {
        DaoSession session = startInit();
        assertEquals(10, session.getGDAORadioDao().count());
        assertEquals(2, session.getGDAOPodcastEpisodeDao().queryRaw("WHERE podcast=?", "1").size());
        GDAORadio radio = session.getGDAORadioDao().load(1L);
        // A renamed radio marks a row that a second import would overwrite.
        radio.setName("Renamed");
        session.getGDAORadioDao().update(radio);

        startInit();
        // The counts after the second start must equal those after the first.
        assertEquals(10, session.getGDAORadioDao().count());
        assertEquals(12, session.getGDAORadioCityDao().count());
        // clear empties the greenDAO session's identity cache, so the load below reads the row
        // from the database instead of returning the cached object.
        session.clear();
        assertEquals("Renamed", session.getGDAORadioDao().load(1L).getName());
    }
}
