/*
 * Registers the app's notification channels with NotificationManagerCompat; it has to run before
 * anything posts to CHANNEL_SUGGESTIONS.
 */
package com.garlano.ituner.utils

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.tordato.radios.ua.R

object NotificationChannelsHelper {
    /** The channel of the suggestions notification (RecentContentNotificationBuilder posts to it). */
    const val CHANNEL_SUGGESTIONS = "CID_SUGGESTIONS"

    @JvmStatic
    fun initializeNotificationChannels(context: Context) {
        // Creating a channel that already exists keeps the user's changes to it, so calling this
        // at every start does not reset them; below API 26 the compat call does nothing.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_SUGGESTIONS, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.TRANS_DRAWER_ROW_FAVORITES)).build()
        )
    }
}
