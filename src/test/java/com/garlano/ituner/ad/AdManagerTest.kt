package com.garlano.ituner.ad

import android.os.Looper
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.domain.FrequencyCap
import com.garlano.coreprovider.preferences.AppPreferences
import com.tordato.countryradios.AppHost
import com.tordato.radios.ua.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J16: the app-open ad on the way back to the app, and the zapping interstitial under its cap. */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun adShowing() = ShadowDialog.getLatestDialog()?.isShowing == true

    private fun firstLaunchAt(time: Long) = PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
        .putLong(AppHost.app().getString(R.string.pref_key_first_launch_time), time).commit()

    @Test
    fun appOpenShowsOnReturnOnceLoadedButNotOnFreshStartOrCap() {
        firstLaunchAt(System.currentTimeMillis())
        val splash = AppHost.launch()
        idle()
        splash.pause().stop().restart().resume()
        assertFalse(adShowing()) // first minutes after the first launch

        firstLaunchAt(0)
        val caps = AppPreferences(splash.get())
        caps.saveFrequencyCap("app_open", FrequencyCap(0, Long.MAX_VALUE, 1, 1))
        splash.pause().stop().restart().resume()
        assertFalse(adShowing()) // cap reached

        caps.clearFrequencyCap("app_open")
        splash.pause().stop().restart().resume()
        assertTrue(adShowing())
    }

    @Test
    fun capStopsZappingInterstitial() {
        val splash = AppHost.launch()
        val caps = AppPreferences(splash.get())
        caps.saveFrequencyCap("zapping", FrequencyCap(0, Long.MAX_VALUE, 3, 3))
        repeat(5) { AdManager.getInstance().showInterstitialForZapping(); idle() }
        assertFalse(adShowing())

        caps.clearFrequencyCap("zapping")
        AdManager.getInstance().showInterstitialForZapping()
        assertTrue(adShowing())
        assertTrue(caps.zappingClickCount == 0)
    }
}
