/*
 * Builds banners from ad unit configurations and a priority list of network keys.
 */
package com.garlano.coreprovider.ads.banners.factory

import android.app.Activity
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.garlano.coreprovider.ads.banners.AdMobBanner
import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.factories.configurationFor
import com.garlano.coreprovider.ads.factories.networksInOrder

class DefaultBannerFactory(
    private val configurations: List<AdsConfiguration>,
    private val priorities: List<String>
) : BannerFactory {
    /**
     * Recomputed on each call from the two lists given at construction.
     */
    override fun getCurrentNetworksOrder(): List<String> = networksInOrder(priorities, configurations)

    /**
     * Every key yields an AdMob banner carrying that key as its type and the key's unit id; a key
     * without a configuration throws IllegalArgumentException.
     */
    override fun create(networkName: String, activity: Activity, adKeywordsProvider: AdKeywordsProvider, width: Int, height: Int): BannerBase =
        AdMobBanner(networkName, activity, adKeywordsProvider, width, height, configurationFor(networkName, configurations).adUnitId)
}
