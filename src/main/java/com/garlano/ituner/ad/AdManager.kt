package com.garlano.ituner.ad

import android.app.Activity
import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import com.garlano.coreprovider.consent.AdsConsentModule
import com.tordato.countryradios.screens.AppOpenAdLoader

/** The ads of the activity that has created it, from onCreate to onDestroy. */
class AdManager private constructor() {
    private var appOpenAdsWrapper: AppOpenAdsWrapper? = null

    fun onCreate(activity: Activity) {
        val application = activity.application
        appOpenAdsWrapper = AppOpenAdsWrapper(
            AdsManager.adsUseCase.appOpenAdsFactory,
            AdsConsentModule(application),
            application
        ).apply { isEnabled = true }
    }

    fun preloadAppOpen(loader: AppOpenAdLoader) {
        appOpenAdsWrapper?.let { loader.load(it) }
    }

    fun onDestroy() {
        appOpenAdsWrapper?.onDestroy()
        appOpenAdsWrapper = null
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
