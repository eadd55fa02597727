/*
 * Works in three steps. First, it parses a radio id from the link's last path segment and looks it
 * up in the database. Next, it opens a media browser connection to the playback service. Once
 * connected, it asks the service to play that radio, tagged with the suggestions notification as
 * its source.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Radio

/**
 * Plays the radio of a suggestions link (countryradios://radio/<id>) through the playback service,
 * on a connection that lives as long as the activity. Any other link, or an unknown radio, does
 * nothing.
 */
object SuggestionLinkPlayer {
    @JvmStatic
    fun play(activity: ComponentActivity, link: Uri?) {
        if (link == null || link.scheme != "countryradios" || link.host != "radio") return
        val radio = link.lastPathSegment?.toLongOrNull()?.let { Radio.get(MyApplication.getInstance().daoSession, it) } ?: return
        val connection = MyMediaBrowserConnection(activity, MediaService2::class.java)
        connection.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
            override fun onConnected() {
                val extras = Bundle().apply { putString(MediaService2.EXTRA_OPEN_SOURCE, "suggestions_notification") }
                connection.mediaController.transportControls.playFromMediaId(MediaServiceMediaId.of(radio).mediaId, extras)
            }

            override fun onDisconnected() {}
        })
        // The observer is added before connect, so destroying the activity disconnects even if the
        // connection never completes.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = connection.disconnect()
        })
        connection.connect()
    }
}
