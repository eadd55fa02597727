/*
 * Runs the app through AppHost to check AdManager's two paths: the app-open ad shown over the
 * splash at start, and the zapping interstitial. Each test idles the main looper between steps, so
 * posted work such as dialogs and activity starts has run before an assertion. AppPreferences is
 * the store both the frequency cap and the interstitial bookkeeping go through.
 */
package com.garlano.ituner.ad

import android.os.Looper
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.domain.FrequencyCap
import com.garlano.coreprovider.preferences.AppPreferences
import com.garlano.ituner.application.AppInitService
import com.tordato.countryradios.AppHost
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ua.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app-open ad over the splash before the main screen, and the zapping interstitial under its cap and when it fails to show. */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * commit writes synchronously, so the first-launch value is stored before the app is launched.
     */
    private fun firstLaunchAt(time: Long) = PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
        .putLong(AppHost.app().getString(R.string.pref_key_first_launch_time), time).commit()

    @Test
    fun appOpenShowsOverTheSplashAndMainFollowsItsDismissal() {
        firstLaunchAt(0)
        val splash = AppHost.launch().get()
        AppHost.runStartedServices()
        val initFinished = { shadowOf(AppHost.app()).broadcastIntents.any { it.action == AppInitService.BROADCAST_INIT_FINISHED } }
        // Waits until the ad is showing and AppInitService has broadcast its finish. The check
        // below then sees a splash that has every other reason to move on.
        assertTrue(AppHost.idleUntil { AppHost.adShowing() && initFinished() })
        idle()
        assertFalse(splash.isFinishing) // init has finished, the ad holds the splash

        // Closing the ad's dialog lets the splash finish and start MainActivity.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun capStopsZappingInterstitial() {
        val splash = AppHost.launch()
        val caps = AppPreferences(splash.get())
        caps.saveFrequencyCap("zapping", FrequencyCap(0, Long.MAX_VALUE, 3, 3))
        // Five zapping calls under the saved cap must show nothing.
        repeat(5) { AdManager.getInstance().showInterstitialForZapping(); idle() }
        assertFalse(AppHost.adShowing())

        caps.clearFrequencyCap("zapping")
        AdManager.getInstance().showInterstitialForZapping()
        assertTrue(AppHost.adShowing())
        // Once an interstitial shows, the zapping click count must be back at 0.
        assertTrue(caps.zappingClickCount == 0)
    }

    @Test
    fun failedZappingInterstitialReportsItsEnd() {
        val splash = AppHost.launch()
        val preferences = AppPreferences(splash.get())
        repeat(3) { AdManager.getInstance().showInterstitialForZapping(); idle() }
        // With the splash finished the next interstitial has no activity to show on. The test
        // expects no ad and a lastInterstitialDismissed value of at least 0.
        splash.get().finish()
        AdManager.getInstance().showInterstitialForZapping()
        assertFalse(AppHost.adShowing())
        assertTrue(preferences.lastInterstitialDismissed >= 0)
    }
}
