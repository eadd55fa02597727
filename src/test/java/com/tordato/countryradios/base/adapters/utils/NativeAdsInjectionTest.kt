package com.tordato.countryradios.base.adapters.utils

import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.tordato.countryradios.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J16 natives: ad slots land after every interval of items, on a grid only where a row starts. */
@RunWith(RobolectricTestRunner::class)
class NativeAdsInjectionTest {
    private fun adPositions(spanCount: Int, adSpan: Int, interval: Int) =
        injectAdsOnGrid({ AdvancedNativeAd(AppHost.app()) }, (1..7).toList(), spanCount, adSpan, interval)
            .withIndex().filter { it.value is `ItemNativeAdUnion$NativeAd` }.map { it.index }

    @Test
    fun slotsAtComputedPositions() {
        assertEquals(listOf(3, 7), adPositions(0, 1, 3))
        assertEquals(listOf(4), adPositions(2, 2, 3))
        assertEquals(emptyList<Int>(), adPositions(0, 1, 0))
    }
}
