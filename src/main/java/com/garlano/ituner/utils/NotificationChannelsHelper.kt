package com.garlano.ituner.utils

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.tordato.radios.ua.R

object NotificationChannelsHelper {
    const val CHANNEL_PLAYER = "player"
    const val CHANNEL_SUGGESTIONS = "suggestions"

    @JvmStatic
    fun initializeNotificationChannels(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_PLAYER, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.notification_channel_player)).build()
        )
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_SUGGESTIONS, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.notification_channel_suggestions)).build()
        )
    }
}
