/*
 * Decides, off the main thread, whether the rate prompt may appear now. It reads the usage
 * tracker's counters first, then Remote Config, and declines with false at the first gate that
 * fails. When every gate passes, it records the display and queues the dialog on the main thread
 * as a child of the calling scope.
 */
package com.tordato.countryradios.common

import android.app.Activity
import com.tordato.countryradios.CountryRadiosApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

// Shows the rater only when the remote params and the usage history allow it
internal suspend fun CoroutineScope.showRater(activity: Activity): Boolean {
    val appUsageTracker = CountryRadiosApplication.instance.appUsageTrackerModule
    val currentSession = appUsageTracker.sessionsCount
    val raterCurrentSuccessfulPlayCount = appUsageTracker.raterSuccessfulPlayCount
    val lastDisplayedSession = appUsageTracker.raterLastDisplayedSession

    val raterUsedBefore = appUsageTracker.wasRaterUsedBefore()
    val raterReceivedStreamError = appUsageTracker.hasRaterReceivedStreamError()
    // Stops here if the scope was cancelled while the counters were read, before Remote Config is
    // queried.
    ensureActive()
    val paramsBundle = AppRaterUtils.remoteParams

    if (!paramsBundle.enabled) return false
    // zappingCount is a floor: with zappingCount 5, the prompt waits until
    // raterSuccessfulPlayCount reaches 5.
    if (raterCurrentSuccessfulPlayCount < paramsBundle.zappingCount) return false
    if (raterUsedBefore) return false
    if (raterReceivedStreamError) return false
    // Rejects a second prompt in the session that already showed one, even when minimumSessions is
    // zero.
    if (lastDisplayedSession == currentSession) return false
    // At least minimumSessions full sessions must pass after the last display. With last 3 and
    // minimum 2, the current session must be 6 or more.
    if ((lastDisplayedSession + paramsBundle.minimumSessions) + 1 > currentSession) return false

    // This is recorded before the dialog is launched, so a cancellation at the next check still
    // counts this session as displayed.
    appUsageTracker.raterDisplayed(currentSession)

    coroutineContext.ensureActive()
    // Returns true once the dialog is queued on the main thread, before it appears.
    launch(Dispatchers.Main) {
        showRaterDialog(activity, true)
    }
    return true
}
