/*
 * Loads one AdMob native ad for a fixed unit as a Maybe.
 */
package com.garlano.coreprovider.ads.natives.admob

import android.content.Context
import android.os.Bundle
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import io.reactivex.Maybe

class AdMobNativeAdRequest(networkName: String, private val adUnitId: String) : NativeAdRequest(networkName) {
    /**
     * Maybe.create defers the work: each subscription builds and sends a new request, and nothing
     * loads before a subscription.
     */
    override fun load(context: Context, disablePersonalizedAds: Boolean): Maybe<LoadSuccess> =
        Maybe.create { emitter ->
            val requestBuilder = AdRequest.Builder()
            if (disablePersonalizedAds) {
                val extras = Bundle()
                // The npa value 1 in the AdMob adapter extras asks AdMob for non-personalised ads.
                extras.putString("npa", "1")
                requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            // An ad that arrives after the subscriber has disposed is destroyed rather than
            // emitted, so it is not left alive unused; the ad listener gets the emitter.
            AdLoader.Builder(context, adUnitId)
                .forNativeAd { nativeAd ->
                    if (emitter.isDisposed) nativeAd.destroy() else emitter.onSuccess(LoadSuccess(networkName, nativeAd))
                }
                .withAdListener(AdMobNativeAdRequestAdListener(emitter))
                .build()
                .loadAd(requestBuilder.build())
        }
}
