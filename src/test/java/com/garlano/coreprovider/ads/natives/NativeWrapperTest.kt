/*
 * Builds DefaultNativeAdsFactory from two AdMob configurations and a network order headed by a
 * name that no configuration has. It then checks which network NativeWrapper's stream finally
 * delivers.
 */
package com.garlano.coreprovider.ads.natives

import android.os.Looper
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.natives.factory.DefaultNativeAdsFactory
import com.tordato.countryradios.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Networks are tried in order; an unknown network and a failed load move on. */
@RunWith(RobolectricTestRunner::class)
class NativeWrapperTest {
    @Test
    fun nextNetworkAfterFailures() {
        val factory = DefaultNativeAdsFactory(
            listOf(AdsConfiguration("admob_premium", 0, ""), AdsConfiguration("admob", 0, "unit")),
            listOf("unknown", "admob_premium", "admob"))
        // test() subscribes a TestObserver. After the looper is idled, single() requires exactly
        // one ad, and it must come from admob, the last network in the order.
        val loaded = NativeWrapper(factory).loadAd(AppHost.app(), true).test()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("admob", loaded.values().single().networkName)
    }
}
