/*
 * Hands the wrapper a callback that logs the outcome and, only on success, asks the splash
 * activity to show the ad. A failed load shows nothing.
 */
package com.tordato.countryradios.screens

import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import timber.log.Timber

/** Loads an app-open ad while [activity] opens the app, and has the splash show it once loaded. */
class AppOpenAdLoader(private val activity: SplashActivity) {
    fun load(wrapper: AppOpenAdsWrapper) = wrapper.loadAd { success ->
        Timber.d("App-open ad preloaded from %s: %b", activity.localClassName, success)
        if (success) activity.showAppOpenAd()
    }
}
