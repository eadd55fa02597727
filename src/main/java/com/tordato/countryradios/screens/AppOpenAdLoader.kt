package com.tordato.countryradios.screens

import android.app.Activity
import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import timber.log.Timber

/** Loads an app-open ad while [activity] opens the app, so that it is ready when the app returns. */
class AppOpenAdLoader(private val activity: Activity) {
    fun load(wrapper: AppOpenAdsWrapper) = wrapper.loadAd { success ->
        Timber.d("App-open ad preloaded from %s: %b", activity.localClassName, success)
    }
}
