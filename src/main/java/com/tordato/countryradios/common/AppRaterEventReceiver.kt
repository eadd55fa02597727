/*
 * Ties the rate prompt to an activity's lifecycle. attach adds one receiver as a lifecycle
 * observer. onStart registers it for the playback service's rate-prompt event and onStop
 * unregisters it, so events arrive only while the activity is started. Each event hands the
 * decision to showRater.
 */
package com.tordato.countryradios.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * While the activity is started, hears the playback service's rate-prompt event (sent after a
 * stream is prepared) and lets showRater decide whether to prompt.
 */
class AppRaterEventReceiver private constructor(private val activity: AppCompatActivity) : BroadcastReceiver(), DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) = EventsHelper.registerReceiver(activity, this, MediaService2.EVENT_SHOW_APP_RATER)

    override fun onStop(owner: LifecycleOwner) = EventsHelper.unregisterReceiver(activity, this)

    override fun onReceive(context: Context, intent: Intent?) {
        // Runs on the IO dispatcher because showRater reads the usage tracker and Remote Config
        // before it switches to the main thread itself. The job belongs to lifecycleScope, so it
        // is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) { showRater(activity) }
    }

    companion object {
        @JvmStatic
        fun attach(activity: AppCompatActivity) = activity.lifecycle.addObserver(AppRaterEventReceiver(activity))
    }
}
