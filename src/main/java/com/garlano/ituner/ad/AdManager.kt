/*
 * One process-wide AdManager, reached through getInstance. Activities call onCreate,
 * preloadAppOpen, showAppOpen and onDestroy, and zapping code calls showInterstitialForZapping.
 * App-open and interstitial impressions are limited by FrequencyCap records kept in AppPreferences
 * under two names, and an Application callback tracks the resumed activity for the interstitial.
 * State lives in the singleton's fields and in the preferences.
 */
package com.garlano.ituner.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import com.garlano.coreprovider.ads.domain.FrequencyCap
import com.garlano.coreprovider.ads.interstitials.InterstitialBase
import com.garlano.coreprovider.ads.interstitials.InterstitialListener
import com.garlano.coreprovider.consent.AdsConsentModule
import com.garlano.coreprovider.preferences.AppPreferences
import com.tordato.countryradios.screens.AppOpenAdLoader
import com.tordato.radios.ua.R
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The ads of the activity that has created it, from onCreate to onDestroy: the app-open ad, shown
 * over the splash once it has loaded, and the interstitial that zapping taps bring.
 */
class AdManager private constructor() {
    private var appOpenAdsWrapper: AppOpenAdsWrapper? = null
    private var interstitial: InterstitialBase? = null
    /**
     * Set while a chain of network attempts runs, so a new tap does not start a parallel load.
     */
    private var interstitialLoading = false
    /**
     * Held weakly, so the singleton does not keep an activity alive after it goes away.
     */
    private var resumedActivity: WeakReference<Activity>? = null
    /**
     * Compared by identity, so the lifecycle callbacks are registered and the SDKs started once
     * per Application.
     */
    private var trackedApplication: Application? = null
    /**
     * Interstitials are requested without keywords.
     */
    private val noKeywords = object : AdKeywordsProvider {
        override val adKeywords: Iterable<String>? = null
    }

    fun onCreate(activity: Activity) {
        val application = activity.application
        if (trackedApplication !== application) {
            trackedApplication = application
            application.registerActivityLifecycleCallbacks(activityTracker)
            AdsManager.adsUseCase.initAdSdks()
            AdsManager.adsUseCase.updateRemoteConfig()
        }
        // Stored only when absent, so the first launch time never moves; isFreshStart reads it.
        recordFirstLaunch(application)
        // Each onCreate replaces the wrapper, which starts switched off when the ads are removed.
        appOpenAdsWrapper = AppOpenAdsWrapper(
            AdsManager.adsUseCase.appOpenAdsFactory,
            AdsConsentModule(application),
            application
        ).apply { isEnabled = !AdsManager.areAdsRemoved() }
    }

    /**
     * Does nothing before onCreate or after onDestroy, since the wrapper is then null.
     */
    fun preloadAppOpen(loader: AppOpenAdLoader) {
        appOpenAdsWrapper?.let { loader.load(it) }
    }

    fun onDestroy() {
        appOpenAdsWrapper?.onDestroy()
        appOpenAdsWrapper = null
    }

    /**
     * Shows the loaded app-open ad over [activity] unless the ads are removed, the app is in its
     * first minutes since the first launch, or the app-open cap is reached. [showListener] hears
     * true once the ad shows, and false when it is dismissed or fails to show.
     */
    fun showAppOpen(activity: Activity, showListener: (shown: Boolean) -> Unit): Boolean {
        val wrapper = appOpenAdsWrapper ?: return false
        val preferences = AppPreferences(activity)
        val now = System.currentTimeMillis()
        // The cheap refusals come first; false means no show was attempted.
        if (AdsManager.areAdsRemoved() || isFreshStart(activity, now) || !wrapper.isAdAvailable()) return false
        // With no stored cap the comparison gives null rather than false, so the first ad ever is
        // allowed.
        if (preferences.getFrequencyCap(CAP_APP_OPEN)?.allowsImpression(now) == false) return false
        // Only an ad that showed is counted against the cap; the listener is called either way.
        wrapper.showAdIfAvailable(activity) { shown ->
            if (shown) countImpression(activity, preferences, CAP_APP_OPEN,
                R.integer.ads_app_open_cap_window_minutes, R.integer.ads_app_open_cap_max_impressions)
            showListener(shown)
        }
        return true
    }

    /**
     * Counts a zapping tap. Every Nth tap shows the loaded interstitial, unless the ads are removed,
     * one was dismissed moments ago or the interstitial cap is reached; the taps before load one.
     */
    fun showInterstitialForZapping() {
        val activity = resumedActivity?.get() ?: return
        if (AdsManager.areAdsRemoved()) return
        val preferences = AppPreferences(activity)
        val resources = activity.resources
        // Every tap is counted and stored, even one that only starts a load.
        val clicks = preferences.zappingClickCount + 1
        preferences.zappingClickCount = clicks
        // An interstitial loaded for another activity is ignored, and a new one is loaded for the
        // current activity.
        val ad = interstitial?.takeIf { it.activity === activity }
        if (ad == null) {
            loadInterstitial(activity, preferences)
            return
        }
        // Example: with 5 clicks per interstitial, taps 1 to 4 return here; from tap 5 on, the
        // later checks decide, and the count resets only once an ad shows.
        if (clicks < resources.getInteger(R.integer.ads_zapping_clicks_per_interstitial)) return
        val now = System.currentTimeMillis()
        val lastDismissed = preferences.lastInterstitialDismissed
        val pause = TimeUnit.SECONDS.toMillis(resources.getInteger(R.integer.ads_interstitial_min_seconds_after_dismiss).toLong())
        // A negative stored time counts as never dismissed. Example: with a 30 s pause and a
        // dismissal 10 s ago, nothing shows.
        if (lastDismissed >= 0 && now - lastDismissed < pause) return
        if (preferences.getFrequencyCap(CAP_ZAPPING)?.allowsImpression(now) == false) return
        // A failed show keeps both the ad and the click count, so the next tap tries again.
        if (ad.show()) {
            interstitial = null
            preferences.zappingClickCount = 0
            countImpression(activity, preferences, CAP_ZAPPING,
                R.integer.ads_interstitial_cap_window_minutes, R.integer.ads_interstitial_cap_max_impressions)
        }
    }

    /** After the purchase: the loaded ads are dropped and the app-open ad is switched off. */
    fun onAdsRemoved() {
        interstitial?.destroy()
        interstitial = null
        appOpenAdsWrapper?.isEnabled = false
    }

    /** Loads an interstitial for [activity], trying the networks in their order until one loads. */
    private fun loadInterstitial(activity: Activity, preferences: AppPreferences,
                                 networks: List<String>? = null) {
        val factory = AdsManager.adsUseCase.interstitialFactory
        // A fresh call is ignored while a chain is loading; retries pass networks and skip this
        // check.
        if (networks == null && interstitialLoading) return
        val order = networks ?: factory.getCurrentNetworksOrder()
        val network = order.firstOrNull()
        // Example: with order [a, b], a fails and b is tried; if b fails, the empty remainder ends
        // the chain and clears the flag. A finishing activity also ends it.
        if (network == null || activity.isFinishing) {
            interstitialLoading = false
            return
        }
        interstitialLoading = true
        val ad = factory.create(network, activity, noKeywords)
        // Consent is read again at each attempt.
        ad.load(AdsConsentModule(activity).arePersonalizedAdsDisabled(), object : InterstitialListener {
            override fun onLoadSuccess() {
                interstitialLoading = false
                // The ad is kept only on success; showInterstitialForZapping later checks that its
                // activity matches.
                interstitial = ad
            }

            override fun onLoadError() = loadInterstitial(activity, preferences, order.drop(1))

            override fun onDismiss() {
                // The dismissal time feeds the pause check in showInterstitialForZapping.
                preferences.lastInterstitialDismissed = System.currentTimeMillis()
            }
        })
    }

    private fun countImpression(context: Context, preferences: AppPreferences, capName: String,
                                windowMinutesRes: Int, maxRes: Int) {
        val now = System.currentTimeMillis()
        // The window and max are read from resources at each impression; a window that is still
        // running keeps its old max.
        val windowMs = TimeUnit.MINUTES.toMillis(context.resources.getInteger(windowMinutesRes).toLong())
        val max = context.resources.getInteger(maxRes)
        val cap = preferences.getFrequencyCap(capName)
        // With no stored cap, this impression starts a window as its first.
        preferences.saveFrequencyCap(capName, cap?.afterImpression(now, windowMs, max) ?: FrequencyCap.first(now, windowMs, max))
    }

    private fun recordFirstLaunch(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val key = context.getString(R.string.pref_key_first_launch_time)
        if (!preferences.contains(key)) preferences.edit().putLong(key, System.currentTimeMillis()).apply()
    }

    private fun isFreshStart(context: Context, now: Long): Boolean {
        val firstLaunch = PreferenceManager.getDefaultSharedPreferences(context)
            .getLong(context.getString(R.string.pref_key_first_launch_time), now)
        // A missing first-launch time defaults to now, so the difference is 0 and counts as fresh
        // whenever the configured minutes are positive.
        return now - firstLaunch < TimeUnit.MINUTES.toMillis(context.resources.getInteger(R.integer.ads_fresh_start_minutes).toLong())
    }

    /** Follows the resumed activity, over which the zapping interstitial shows. */
    private val activityTracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            // Clears only when the paused activity is the tracked one, so a late pause of an older
            // activity cannot drop a newer one.
            if (resumedActivity?.get() === activity) resumedActivity = null
        }

        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    companion object {
        private const val CAP_APP_OPEN = "app_open"
        private const val CAP_ZAPPING = "zapping"
        /**
         * Created eagerly with the companion; the constructor is private, so this is the only
         * instance.
         */
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
