/*
 * Adapts AdMob's full-screen callback for interstitials to an InterstitialListener, overriding
 * only dismissal and show failure, which both end in onDismiss.
 */
package com.garlano.coreprovider.ads.interstitials

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import timber.log.Timber

class AdMobInterstitialFullScreenCallback(
    private val listener: InterstitialListener
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() = listener.onDismiss()

    /**
     * A show failure ends the ad as a dismissal does.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Timber.w("Failed to show interstitial. Error=$error")
        listener.onDismiss()
    }
}
