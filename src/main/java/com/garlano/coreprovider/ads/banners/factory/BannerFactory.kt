/*
 * Lets banner code pick networks by key and build a banner for each, sized in pixels.
 */
package com.garlano.coreprovider.ads.banners.factory

import android.app.Activity
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.garlano.coreprovider.ads.banners.BannerBase

interface BannerFactory {
    /** Network keys in load order. */
    fun getCurrentNetworksOrder(): List<String>
    fun create(networkName: String, activity: Activity, adKeywordsProvider: AdKeywordsProvider, width: Int, height: Int): BannerBase
}
