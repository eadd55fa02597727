/*
 * Tries native ad sources one at a time in the factory's current network order and yields the
 * first successful load, or completes empty if no source succeeds.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import android.util.Log

import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory

import io.reactivex.Maybe
import io.reactivex.Observable

class NativeWrapper(private val nativeAdsFactory: NativeAdsFactory) {

    fun loadAd(context: Context, disablePersonalizedAds: Boolean): Maybe<NativeAdRequest.LoadSuccess> {
        return Observable.fromIterable(nativeAdsFactory.currentNetworksOrder)
            .concatMap {      // subscribe to observables in the order of iteration
                // If a network's load errors, or creating its native throws, that network becomes
                // an empty stream, so concatMap moves on to the next one.
                try {
                    nativeAdsFactory.createNative(it)
                        .load(context, disablePersonalizedAds)
                        .toObservable()
                        .onErrorResumeNext(Observable.empty())
                } catch (ex: Exception) {
                    Log.w("NativeWrapper", "Error while loading native from $it")
                    Observable.empty<NativeAdRequest.LoadSuccess>()
                }
            }
            .firstElement()     // when item available, stop processing more elements
    }

}
