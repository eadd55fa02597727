/*
 * Base type for one network's app-open ad: load prepares it through the application, show puts it
 * over an activity, and listeners hear the outcomes.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application

/** One ad network's app-open ad, for the unit [adUnitId]. */
abstract class AppOpenAdBase(val networkName: String, val adUnitId: String) {
    abstract fun isAdAvailable(): Boolean
    abstract fun load(application: Application, disablePersonalizedAds: Boolean, listener: AppOpenAdLoadListener?)
    abstract fun show(activity: Activity, listener: AppOpenAdShowListener?): Boolean
}
