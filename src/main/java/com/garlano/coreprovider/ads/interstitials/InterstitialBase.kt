/*
 * Base type for one network's interstitial: load first, then show, which tells whether it showed,
 * and destroy to release it.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import com.garlano.coreprovider.ads.AdKeywordsProvider

/** A full-screen ad of one network, shown over [activity]. */
abstract class InterstitialBase(
    val activity: Activity,
    val type: String,
    val adKeywordsProvider: AdKeywordsProvider
) {
    abstract fun load(disablePersonalizedAds: Boolean, listener: InterstitialListener)
    abstract fun show(): Boolean
    abstract fun destroy()
}
