/*
 * Is the body a coroutine runs when the suggestions alarm fires. The pending result keeps the
 * broadcast open while the work suspends. That result is finished, and the receiver's coroutine
 * scope cancelled, in finally, so each alarm runs this once and leaves nothing behind.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.content.BroadcastReceiver
import com.garlano.ituner.MyApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * The suggestions alarm's work: four radios from the suggestions use case, posted as the
 * suggestions notification on the main thread (Picasso loads its images from there). Fewer than
 * four suggestions post nothing. The broadcast is finished and the scope cancelled either way.
 */
internal class ShowSuggestionsBlock(
    private val receiver: RecentContentAlarmReceiver,
    private val pendingResult: BroadcastReceiver.PendingResult?,
    private val coroutineScope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val radios = RecentContentAlarmReceiver.createSuggestionsUseCase(receiver)()
            // Four because the notification takes exactly the first four radios; any further
            // suggestions are ignored.
            if (radios.size < 4) return
            withContext(Dispatchers.Main) {
                RecentContentNotificationBuilder.showNotification(MyApplication.getInstance(), radios[0], radios[1], radios[2], radios[3])
            }
        } catch (e: Exception) {
            // A failure in the use case or the notification is reported to Crashlytics and
            // swallowed, so the broadcast still finishes.
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            pendingResult?.finish()
            coroutineScope.cancel()
        }
    }
}
