/*
 * Load callback for AdMob interstitials.
 */
package com.garlano.coreprovider.ads.interstitials

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import timber.log.Timber

/** Keeps the loaded AdMob ad in [owner] and reports the load and, later, the dismissal. */
class AdMobInterstitialCallback(
    private val listener: InterstitialListener,
    private val owner: AdMobInterstitial
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        // The full-screen callback is attached before the ad is kept, so its later events reach
        // the same listener.
        ad.fullScreenContentCallback = AdMobInterstitialFullScreenCallback(listener)
        // The ad is stored on owner before onLoadSuccess, so a listener reacting to success finds
        // it in place.
        owner.interstitial = ad
        listener.onLoadSuccess()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // On failure the error is logged and nothing is stored.
        Timber.w("Interstitial failed to load: $loadAdError")
        listener.onLoadError()
    }
}
