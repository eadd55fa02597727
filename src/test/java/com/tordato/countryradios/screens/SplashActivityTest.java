/*
 * Launches the app from its launcher entry and follows it through startup. The splash is shown,
 * the notification channel exists and an AppInitService start is pending. Once that service runs,
 * the splash finishes and has started MainActivity.
 */
package com.tordato.countryradios.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlano.ituner.application.AppInitService;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher shows the splash, init finishes, MainActivity opens and the splash finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherOpensMainActivityAfterInit() throws Exception {
        ActivityController<? extends Activity> splash = AppHost.launch();
        Activity activity = splash.get();
        assertTrue(activity instanceof SplashActivity);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is already created while the splash is showing.
        assertNotNull(notifications.getNotificationChannel("CID_SUGGESTIONS"));

        // peek leaves the intent queued, so runStartedServices below still runs it.
        Intent service = shadowOf(AppHost.app()).peekNextStartedService();
        assertEquals(AppInitService.class.getName(), service.getComponent().getClassName());
        AppHost.runStartedServices();

        // The splash only finishes once the init work is done, so the test polls rather than
        // asserting at once.
        assertTrue(AppHost.idleUntil(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
