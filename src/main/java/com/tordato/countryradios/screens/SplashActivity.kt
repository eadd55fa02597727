/*
 * Holds a splash screen until three conditions all hold: the activity is resumed, the
 * init-finished broadcast has arrived, and no app-open ad is on screen. It then starts
 * MainActivity with the launch intent's data and finishes. Each onStart registers the broadcast
 * receiver and starts AppInitService, and onStop unregisters the receiver. onResume, the receiver
 * and the ad callback all call openMainActivity, and that method rechecks the three flags each
 * time. A lifecycle observer ties AdManager to this activity and preloads an app-open ad only
 * after the first launch is more than two minutes old.
 */
package com.tordato.countryradios.screens

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.application.AppInitService
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.utils.NotificationChannelsHelper
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ua.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {
    /**
     * Set once the init broadcast arrives and never reset, so a later onResume can still navigate.
     */
    private var mInitTaskFinished = false
    /**
     * Set from the showAppOpen callback; while it is true, navigation waits.
     */
    private var mIsShowingAd = false
    /**
     * True only between onResume and onPause, so MainActivity is never started while the splash is
     * in the background.
     */
    private var mShouldOpenMainActivity = false

    private val mEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Must match the action string passed to registerReceiver in onStart.
            if ("com.garlano.ituner.application.AppInitService.BROADCAST_INIT_FINISHED" == intent?.action) {
                mInitTaskFinished = true
                openMainActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_cr)
        NotificationChannelsHelper.initializeNotificationChannels(this)

        // The observer is added during onCreate, so its own onCreate runs as the activity reaches
        // CREATED.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                AdManager.getInstance().onCreate(this@SplashActivity)
                // The default is the current time, so without a stored value the elapsed time is 0
                // and no preload happens.
                val firstLaunchTime = Preferences.getLongSetting(R.string.pref_key_first_launch_time, System.currentTimeMillis())
                // Example: first launch at 10:00 and now 10:03 gives 3 > 2, so it preloads; at
                // exactly 10:02 it gives 2 and does not.
                if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - firstLaunchTime) > 2) {
                    AdManager.getInstance().preloadAppOpen(AppOpenAdLoader(this@SplashActivity))
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                AdManager.getInstance().onDestroy()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Blocks an init broadcast that arrives while paused from launching MainActivity.
        mShouldOpenMainActivity = false
    }

    override fun onResume() {
        super.onResume()
        mShouldOpenMainActivity = true
        // Covers init having finished while the activity was paused.
        openMainActivity()
    }

    override fun onStart() {
        super.onStart()
        EventsHelper.registerReceiver(
            this,
            mEventReceiver,
            "com.garlano.ituner.application.AppInitService.BROADCAST_INIT_FINISHED"
        )
        // The fetch result is not awaited, and navigation does not depend on it.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        startService(Intent(this, AppInitService::class.java))
    }

    override fun onStop() {
        super.onStop()
        EventsHelper.unregisterReceiver(this, mEventReceiver)
    }

    /**
     * Shows the loaded app-open ad over the splash, under AdManager's conditions; while it shows
     * MainActivity waits, and it opens once the ad is dismissed or fails to show.
     */
    fun showAppOpenAd() {
        // Skips ads once openMainActivity has already called finish.
        if (isFinishing) return
        AdManager.getInstance().showAppOpen(this) { shown ->
            mIsShowingAd = shown
            // Clears the ad flag on a false result, then retries navigation.
            if (!shown) openMainActivity()
        }
    }

    private fun openMainActivity() {
        // Checks run in a fixed order, and only the first failing reason is logged.
        var canOpenMain = true
        if (!mShouldOpenMainActivity) {
            canOpenMain = false
            Timber.e("mShouldOpenMainActivity is false")
        } else if (!mInitTaskFinished) {
            canOpenMain = false
            Timber.e("task did not finish yet")
        } else if (mIsShowingAd) {
            canOpenMain = false
            Timber.e("Showing ad, can't navigate yet")
        }
        if (canOpenMain) {
            // A suggestions link (countryradios://radio/<id>) goes on to MainActivity, which plays it.
            startActivity(Intent(this, MainActivity::class.java).setData(intent.data))
            // Removes the splash so Back does not return to it.
            finish()
        }
    }
}
