/*
 * Drives AppOpenAdsWrapper with a factory whose network order each test chooses and whose every
 * network is an AdMobAppOpenAd. Each loadAd callback result is collected in a list. The main
 * looper is idled after a load so that any posted callback runs before the next load or the
 * assertion.
 */
package com.garlano.coreprovider.ads.appopen

import android.os.Looper
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.consent.AdsConsentModule
import com.tordato.countryradios.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** App-open loads: a failed load or an empty network order ends in false, and a later load runs again. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdsWrapperTest {
    private fun wrapper(networks: List<String>) = AppOpenAdsWrapper(object : AppOpenAdsFactory {
        override fun getCurrentNetworksOrder() = networks
        override fun create(networkName: String): AppOpenAdBase = AdMobAppOpenAd(networkName, "")
    }, AdsConsentModule(AppHost.app()), AppHost.app()).apply { isEnabled = true }

    @Test
    fun loadRunsAgainAfterAReportedFailure() {
        val results = mutableListOf<Boolean>()
        val wrapper = wrapper(listOf("admob"))
        // Two loads run in a row. A single false in the list would mean the second load never
        // reported, so two entries prove the first failure left the wrapper able to load again.
        repeat(2) {
            wrapper.loadAd { results += it }
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(false, false), results)
    }

    @Test
    fun emptyNetworkOrderFinishesWithFalse() {
        val results = mutableListOf<Boolean>()
        wrapper(emptyList()).loadAd { results += it }
        // No idle is needed: with no network to try, the callback must run within loadAd itself.
        assertEquals(listOf(false), results)
    }
}
