/*
 * Drives GlobalScope.showRater, and the app's own rater, against the usage tracker's counts. The
 * first test plays a station for real, through MediaSessionHost and a local StreamServer. It
 * expects the prompt to appear by itself once enough good plays and sessions are recorded, then
 * checks the spacing between prompts. The second test covers a stream error, the remote switch and
 * a decline.
 */
package com.tordato.countryradios.common

import android.app.Activity
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.countryradios.AppHost
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.MediaSessionHost
import com.tordato.radios.ua.R
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import streamstub.StreamServer

/** The rate prompt shows only when the remote parameters and the usage counts allow it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionHost.LiveController::class])
@OptIn(DelicateCoroutinesApi::class)
class AppRaterUtilsShowRaterTest {
    /**
     * A getter, so each use reads the tracker of the application the current test runs with.
     */
    private val tracker get() = CountryRadiosApplication.instance.appUsageTrackerModule

    /**
     * Blocks until showRater's result arrives, which is true when the prompt was shown.
     */
    private fun prompts(activity: Activity) = runBlocking { GlobalScope.showRater(activity) }

    @Test
    fun aGoodPlayPromptsOnceEnoughPlaysAndSessions() {
        // Installed before the app starts so the playback service's session reaches the mini
        // player's controller.
        MediaSessionHost.install()
        val server = StreamServer(0, 300).apply { start() }
        try {
            AppHost.useStreamServer(server, "/radio1?station=1")
            AppHost.bindableService(MediaService2::class.java, MediaBrowserServiceCompat.SERVICE_INTERFACE)
            val main = AppHost.startApp().get() as FragmentActivity
            repeat(2) { tracker.onSessionStarted() }
            repeat(4) { tracker.incrementRaterSuccessfulPlayCount() }
            assertFalse(prompts(main)) // 4 good plays of the 5 needed
            // The fifth good play meets the threshold, so the prompt is then expected from the app
            // itself after a real play, not from prompts().
            tracker.incrementRaterSuccessfulPlayCount()

            val mini = main.supportFragmentManager.findFragmentById(R.id.mini_player_container) as MiniPlayerFragment
            assertTrue(AppHost.idleUntil { mini.mediaController != null })
            mini.mediaController!!.transportControls.playFromMediaId("0:1", null)
            assertTrue(AppHost.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
            // The session number the prompt was shown in, from which later gaps are counted.
            assertEquals(3, tracker.raterLastDisplayedSession)
            assertFalse(prompts(main)) // already shown in this session
            repeat(2) { tracker.onSessionStarted() }
            assertFalse(prompts(main)) // two full sessions must pass first
            // The two sessions after the shown one were refused, and a third lets the prompt
            // through.
            tracker.onSessionStarted()
            assertTrue(prompts(main))
        } finally {
            server.stop()
        }
    }

    @Test
    fun noPromptAfterAStreamErrorWhenTurnedOffOrOnceDeclined() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        repeat(3) { tracker.onSessionStarted() }
        tracker.raterReceivedStreamError()
        repeat(5) { tracker.incrementRaterSuccessfulPlayCount() }
        assertFalse(prompts(activity)) // a stream failed in this session
        // A new session clears the stream-error block, so the next refusal comes from the remote
        // switch.
        tracker.onSessionStarted()
        // Only defaults are set, so they supply the key's value at the next prompts() call.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("APP_RATER_ENABLED" to false))
        assertFalse(prompts(activity))
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("APP_RATER_ENABLED" to true))
        assertTrue(prompts(activity))
        assertTrue(AppHost.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        // The negative button declines, and the wait lets the tracker record that the rater was
        // used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(AppHost.idleUntil { tracker.wasRaterUsedBefore() })
        repeat(3) { tracker.onSessionStarted() }
        assertFalse(prompts(activity)) // declined for good
    }
}
