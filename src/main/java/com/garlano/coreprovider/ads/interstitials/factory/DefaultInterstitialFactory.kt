/*
 * Builds interstitials from ad unit configurations and a priority list of network keys.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import android.app.Activity
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.factories.configurationFor
import com.garlano.coreprovider.ads.factories.networksInOrder
import com.garlano.coreprovider.ads.interstitials.AdMobInterstitial
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

class DefaultInterstitialFactory(
    private val configurations: List<AdsConfiguration>,
    private val priorities: List<String>
) : InterstitialFactory {
    /**
     * Recomputed on each call from the two lists given at construction.
     */
    override fun getCurrentNetworksOrder(): List<String> = networksInOrder(priorities, configurations)

    /**
     * Every key yields an AdMob interstitial with that key as its type and the key's unit id; a
     * key without a configuration throws IllegalArgumentException.
     */
    override fun create(networkName: String, activity: Activity, adKeywordsProvider: AdKeywordsProvider): InterstitialBase =
        AdMobInterstitial(activity, networkName, adKeywordsProvider, configurationFor(networkName, configurations).adUnitId)
}
