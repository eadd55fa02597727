/*
 * Native ad requests built from configurations, with a network order that can be replaced.
 */
package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.factories.configurationFor
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.admob.AdMobNativeAdRequest

class DefaultNativeAdsFactory(
    private val configurations: List<AdsConfiguration>,
    priorities: List<String>
) : NativeAdsFactory {
    /**
     * Starts as the raw priority list, not filtered against the configurations; createNative on a
     * key without a configuration throws IllegalArgumentException.
     */
    override var currentNetworksOrder: List<String> = priorities

    override fun createNative(networkName: String): NativeAdRequest =
        AdMobNativeAdRequest(networkName, configurationFor(networkName, configurations).adUnitId)
}
