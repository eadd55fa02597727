/*
 * Lets interstitial code pick networks by key and build one for an activity, with keywords taken
 * from the given provider.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import android.app.Activity
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

interface InterstitialFactory {
    /** Network keys in load order. */
    fun getCurrentNetworksOrder(): List<String>
    fun create(networkName: String, activity: Activity, adKeywordsProvider: AdKeywordsProvider): InterstitialBase
}
