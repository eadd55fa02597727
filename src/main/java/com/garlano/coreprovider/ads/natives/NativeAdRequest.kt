/*
 * Base for native ad loads as an RxJava Maybe; LoadSuccess pairs the loaded ad with the network
 * that gave it.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.Maybe

/** One network's native ad request: the Maybe gives the ad, or completes empty when none loads. */
abstract class NativeAdRequest(val networkName: String) {
    abstract fun load(context: Context, disablePersonalizedAds: Boolean): Maybe<LoadSuccess>

    class LoadSuccess(val networkName: String, val nativeAd: NativeAd)
}
