/*
 * Loads one app-open ad by trying each network in the factory's order, moving to the next whenever
 * creating or loading fails, and shows the cached ad on request. loadAd refreshes the order and
 * starts at index 0. load and onLoadError then call each other until a network succeeds (state
 * ReadyAd, callback true) or the list runs out (state Idle, callback false). The cached ad, its
 * load time and state are shared with showAdIfAvailable. That method acts only in ReadyAd on an ad
 * under four hours old.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.consent.AdsConsentModule
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Manages loading and showing of app-open ads, trying the configured networks in order.
 */
class AppOpenAdsWrapper(
    private val factory: AppOpenAdsFactory,
    private val consentModule: AdsConsentModule,
    private val application: Application
) {
    /**
     * Checked by both load and show; while false, load sets Idle without calling its callback and
     * show only logs.
     */
    var isEnabled: Boolean = false
    private var priorities: MutableList<String> = mutableListOf()
    /**
     * Index into priorities of the network now being tried; -1 when the list is empty.
     */
    private var currentProvider = -1
    private var appOpen: AppOpenAdBase? = null
    /**
     * Epoch milliseconds of the last successful load, used by isRequestStillValid.
     */
    private var loadTime: Long = 0
    private var state: State = State.Idle

    fun loadAd(onLoadFinished: (success: Boolean) -> Unit) {
        when {
            isAdAvailable() -> return // Ad already cached
            state == State.LoadingAd -> return // Operation in progress
            else -> {
                // The order is fetched again for each new load, so changes in the factory take
                // effect on the next call.
                priorities.apply {
                    clear()
                    addAll(factory.getCurrentNetworksOrder())
                }
                currentProvider = if (priorities.isEmpty()) -1 else 0
                load(onLoadFinished)
            }
        }
    }

    fun showAdIfAvailable(activity: Activity, showListener: (success: Boolean) -> Unit) {
        when {
            !isEnabled -> {
                Timber.d("Component disabled, ignoring show() request")
            }
            state != State.ReadyAd -> Timber.d("Ad is not ready, ignoring show() request")
            !isAdAvailable() -> Timber.d("Ad not available")
            else -> {
                Timber.d("About to show AppOpen ad for activity=$activity")
                appOpen?.show(activity, object : AppOpenAdShowListener {
                    override fun onDismiss() {
                        // Clearing the ad and returning to Idle lets the next loadAd start a fresh
                        // request instead of returning early.
                        appOpen = null
                        state = State.Idle
                        showListener(false)
                    }

                    override fun onShowFailed(error: String) {
                        Timber.e(error)
                        showListener(false)
                    }

                    override fun onShowSuccess() {
                        state = State.ShowingAd
                        showListener(true)
                    }
                })
            }
        }
    }

    fun onDestroy() {
        appOpen = null
        state = State.Destroyed
    }

    /**
     * An ad loaded five hours ago counts as unavailable even if the ad object still reports itself
     * ready.
     */
    fun isAdAvailable() = appOpen?.isAdAvailable() == true && isRequestStillValid(4)

    private fun load(onReady: (success: Boolean) -> Unit) {
        // The previous ad is dropped before every attempt, so a chain that fails leaves nothing
        // cached.
        appOpen = null
        if (!isEnabled) {
            state = State.Idle
            return
        }
        state = State.LoadingAd
        // With an empty list the index is -1; onLoadError raises it to 0, finds 0 not below size
        // 0, and reports false.
        val networkName = priorities.getOrNull(currentProvider) ?: return onLoadError(onReady)
        try {
            factory.create(networkName)
                .load(application, consentModule.arePersonalizedAdsDisabled(), object : AppOpenAdLoadListener {
                    // A reported load error, like a thrown exception, moves on to the next network.
                    override fun onLoadError() = this@AppOpenAdsWrapper.onLoadError(onReady)

                    override fun onLoadSuccess(appOpenAdBase: AppOpenAdBase) {
                        appOpen = appOpenAdBase
                        loadTime = Date().time
                        state = State.ReadyAd
                        onReady(true)
                    }
                })
        } catch (throwable: Throwable) {
            Timber.d("Error loading network $networkName => $throwable")
            onLoadError(onReady)
        }
    }

    private fun onLoadError(onLoadFinished: (success: Boolean) -> Unit) {
        Timber.e("Error loading app open ad")
        // With two networks, a failure at index 0 retries at 1; a failure at 1 gives 2, not below
        // size 2, so the chain ends.
        currentProvider += 1
        if (currentProvider < priorities.size) {
            load(onLoadFinished)
        } else {
            Timber.w("Reached end of app open ads queue")
            state = State.Idle
            onLoadFinished(false)
        }
    }

    /** Checks whether the ad was loaded less than n hours ago. */
    private fun isRequestStillValid(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val milliSecondsPerHour = TimeUnit.HOURS.toMillis(1)
        // With numHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms.
        return dateDifference < milliSecondsPerHour * numHours
    }

    // region Types
    enum class State {
        Idle, LoadingAd, ReadyAd, ShowingAd, Destroyed
    }
    // endregion
}
