/*
 * Base type for a network's banner: subclasses supply the view, load it with a BannerListener and
 * release it in destroy; keywords come from the provider.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.view.View
import com.garlano.coreprovider.ads.AdKeywordsProvider

/** A banner of one network, [width] x [height] pixels, loaded for [activity]. */
abstract class BannerBase(
    val type: String,
    val activity: Activity,
    val adKeywordsProvider: AdKeywordsProvider,
    val width: Int,
    val height: Int
) {
    abstract val banner: View?
    abstract fun load(disablePersonalizedAds: Boolean, listener: BannerListener)
    abstract fun destroy()
}
