/*
 * Loads one native ad per list slot through NativeWrapper and keeps it until cancel. load hands an
 * ad that is already loaded straight back, starts at most one request at a time, and delivers the
 * result on the main thread. cancel disposes the request and destroys the ad, so the next load
 * starts afresh.
 */
package com.garlano.ituner.ad.natives

import android.content.Context
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.NativeWrapper
import com.garlano.coreprovider.consent.AdsConsentModule
import com.garlano.ituner.ad.AdsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A native ad slot of a list. It loads its ad once, when the slot is first shown, through the
 * app's native networks in their current order.
 */
class AdvancedNativeAd(private val context: Context) {
    var loaded: NativeAdRequest.LoadSuccess? = null
        private set
    private var request: Disposable? = null

    /** [onLoaded] gets the ad, at once when it is already loaded; nothing loads once ads are removed. */
    fun load(onLoaded: (NativeAdRequest.LoadSuccess) -> Unit) {
        loaded?.let { return onLoaded(it) }
        // A running request is not started twice: its result reaches only the callback of the load
        // that started it, and a later caller's callback is dropped.
        if (request != null || AdsManager.areAdsRemoved()) return
        // The error and completion callbacks clear request, so a later load can start a new one.
        request = NativeWrapper(AdsManager.adsUseCase.nativeAdsFactory)
            .loadAd(context, AdsConsentModule(context).arePersonalizedAdsDisabled())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded = it; onLoaded(it) }, { request = null }, { request = null })
    }

    /** Stops a running load and releases the ad. */
    fun cancel() {
        request?.dispose()
        request = null
        loaded?.nativeAd?.destroy()
        loaded = null
    }
}
