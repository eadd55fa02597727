/*
 * Loads and shows an AdMob interstitial. load fails at once on an empty unit id, builds the
 * request with the non-personalized flag and keywords, and posts InterstitialAd.load to the main
 * thread. The callback from buildCallback gets this instance so it can store the loaded ad. show
 * and destroy work only on that stored field.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import timber.log.Timber

class AdMobInterstitial(
    activity: Activity,
    type: String,
    adKeywordsProvider: AdKeywordsProvider,
    private val adUnitId: String
) : InterstitialBase(activity, type, adKeywordsProvider) {
    // Set by the load callback once an ad has been received
    internal var interstitial: InterstitialAd? = null

    override fun load(disablePersonalizedAds: Boolean, listener: InterstitialListener) {
        // The error is reported synchronously, before anything is posted to the main thread.
        if (this.adUnitId.isEmpty()) {
            listener.onLoadError()
            return
        }

        val requestBuilder = AdRequest.Builder()

        if (disablePersonalizedAds) {
            val extras = Bundle()
            extras.putString("npa", "1")
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        val adKeywords = adKeywordsProvider.adKeywords
        if (adKeywords != null) {
            for (keyword in adKeywords) {
                requestBuilder.addKeyword(keyword)
            }
        }

        Handler(Looper.getMainLooper()).post {
            try {
                InterstitialAd.load(activity, adUnitId, requestBuilder.build(), listener.buildCallback())
            } catch (t: RuntimeException) {
                Timber.w(t, "Unexpected error while loading AdMob interstitial")
                listener.onLoadError()
            }
        }
    }

    override fun show(): Boolean {
        // False when no ad has been stored yet or destroy has cleared it.
        return if (this.interstitial == null) {
            false
        } else {
            this.interstitial!!.show(this.activity)
            true
        }
    }

    override fun destroy() {
        interstitial = null
    }

    private fun InterstitialListener.buildCallback() =
        AdMobInterstitialCallback(this, this@AdMobInterstitial)
}
