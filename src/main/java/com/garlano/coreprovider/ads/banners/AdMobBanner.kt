/*
 * Wraps an AdMob AdView as a BannerBase. load builds a fresh view sized as an anchored adaptive
 * banner for the screen width and routes its events through an AdMobBannerListener. It also adds
 * the non-personalized flag and keywords to the request and posts the actual loadAd to the main
 * thread. destroy posts the release to the same thread, so it runs after any load already queued.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.garlano.coreprovider.utils.Utils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AdMobBanner(
    type: String,
    activity: Activity,
    adKeywordsProvider: AdKeywordsProvider,
    width: Int,
    height: Int,
    private val adUnitId: String
) : BannerBase(type, activity, adKeywordsProvider, width, height) {
    private var bannerView: AdView? = null

    /**
     * Null before the first load and after destroy has released the current view.
     */
    override val banner get(): View? = bannerView

    override fun load(disablePersonalizedAds: Boolean, listener: BannerListener) {
        // A new view is built on every load and is exposed through banner at once, before the
        // request completes.
        bannerView = AdView(activity).apply {
            adListener = listener.buildListener()
            adUnitId = this@AdMobBanner.adUnitId
            adSize = calculateAdaptiveBannerSize()
        }

        val requestBuilder = AdRequest.Builder()

        // The npa extra set to "1" asks AdMob for non-personalized ads.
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

        // destroy clears the field only from its own task, queued later on the same looper, so
        // this read finds the view that load set.
        Handler(Looper.getMainLooper()).post { bannerView!!.loadAd(requestBuilder.build()) }
    }

    override fun destroy() {
        // The current view is released on the main thread, after any load already posted; a view
        // that a later load has created stays.
        val view = bannerView
        Handler(Looper.getMainLooper()).post {
            view?.destroy()
            if (bannerView === view) bannerView = null
        }
    }

    private fun BannerListener.buildListener() =
        AdMobBannerListener(this)

    /**
     * In landscape, a width in dp narrower than a leaderboard gets the standard banner size, a
     * wider one a leaderboard; portrait always uses the smart banner size.
     */
    private fun calculateSmartBannerSize(): AdSize {
        val context = activity.applicationContext
        return if (Utils.isLandscape(context)) {
            val widthDp = Utils.pxToDp(context, width)
            if (widthDp < AdSize.LEADERBOARD.width) {
                AdSize.BANNER
            } else {
                AdSize.LEADERBOARD
            }
        } else {
            AdSize.SMART_BANNER
        }
    }

    private fun calculateAdaptiveBannerSize(): AdSize {
        val displayMetrics = DisplayMetrics()

        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp, which the SDK
        // turns into an anchored size for the current orientation.
        val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }
}
