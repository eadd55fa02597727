/*
 * Adapts the AdMob AdListener callbacks to BannerListener.
 */
package com.garlano.coreprovider.ads.banners

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

/** Passes an AdMob banner's load result on to the app's [BannerListener]. */
class AdMobBannerListener(private val listener: BannerListener) : AdListener() {
    override fun onAdLoaded() = listener.onLoadSuccess()

    override fun onAdFailedToLoad(error: LoadAdError) {
        // The load error is logged as a warning before the failure is reported.
        Timber.w("Banner failed to load: $error")
        listener.onLoadError()
    }
}
