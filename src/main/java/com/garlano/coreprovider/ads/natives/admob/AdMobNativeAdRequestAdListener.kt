/*
 * Completes a native ad load Maybe without a value when AdMob reports a load failure, after
 * logging the error code; a disposed emitter is left alone.
 */
package com.garlano.coreprovider.ads.natives.admob

import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import io.reactivex.MaybeEmitter

import timber.log.Timber

class AdMobNativeAdRequestAdListener(private val emitter: MaybeEmitter<NativeAdRequest.LoadSuccess>) :
    AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        Timber.e("onAdFailedToLoad: ${error.code}")
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }
}
