/*
 * Serves a single AdMob app-open unit.
 */
package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AdMobAppOpenAd
import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.factories.AdsConfiguration

/** App-open ads of the one configured AdMob unit. */
class DefaultAppOpenAdsFactory(private val configuration: AdsConfiguration) : AppOpenAdsFactory {

    /**
     * The order always holds only the one configured network.
     */
    override fun getCurrentNetworksOrder(): List<String> = listOf(configuration.network)

    override fun create(networkName: String): AppOpenAdBase {
        // Any other name throws IllegalArgumentException, so callers should pass names from
        // getCurrentNetworksOrder.
        require(networkName == configuration.network) { "No app-open configuration for $networkName" }
        return AdMobAppOpenAd(networkName, configuration.adUnitId)
    }
}
