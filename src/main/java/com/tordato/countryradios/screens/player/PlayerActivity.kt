/*
 * Drives a player screen from the playback service's media controller. The controller's playback
 * state and metadata refresh every view through setupPlayerViews, which runs when the connection
 * is made and on each state or metadata change. The buttons send play, pause or a favourite toggle
 * back through the same controller. A tap does nothing while the connection is down, because the
 * controller is null then.
 */
package com.tordato.countryradios.screens.player

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MapServiceToActivity
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.tordato.radios.ua.R

/**
 * The player screen that the mini player opens: the playing item's title and now-playing text,
 * play/pause and the favourite toggle, through the playback service's controller as the mini
 * player does. Back returns to the main screen.
 */
class PlayerActivity : AppCompatActivity(), MyMediaBrowserConnection.DataListener {
    /** Open only between onStart and onStop, as the mini player's. */
    private val mediaBrowserConnection by lazy { MyMediaBrowserConnection(this, MediaService2::class.java) }
    lateinit var tvTitle: TextView
    lateinit var tvSubtitle: TextView
    lateinit var ibPlayStop: ImageButton
    lateinit var ibFavorite: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cr_activity_player)
        // Each view must be in the layout; the !! fails at once if it is not.
        tvTitle = findViewById<TextView>(R.id.tv_title)!!
        tvSubtitle = findViewById<TextView>(R.id.tv_subtitle)!!
        ibPlayStop = findViewById<ImageButton>(R.id.ib_icon_play)!!
        ibFavorite = findViewById<ImageButton>(R.id.ib_icon_fav)!!

        ibPlayStop.setOnClickListener {
            val controller = mediaBrowserConnection.mediaController ?: return@setOnClickListener
            // A tap pauses only when isPlaying holds for the current state; in any other state, it
            // sends play.
            if (PlaybackStateUtils.isPlaying(controller.playbackState)) controller.transportControls.pause()
            else controller.transportControls.play()
        }
        ibFavorite.setOnClickListener {
            // The result is delivered on the main looper, so showFavorite can update the button.
            mediaBrowserConnection.mediaController?.sendCommand(MediaService2.COMMAND_TOGGLE_FAVORITE, null,
                object : ResultReceiver(Handler(Looper.getMainLooper())) {
                    // On a zero result the bundle must hold the new favourite state under
                    // COMMAND_VALUE_TOGGLE_FAVORITE; a null bundle throws here.
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        // A result code of 0 means the toggle succeeded.
                        if (resultCode == 0) showFavorite(resultData!!.getBoolean("COMMAND_VALUE_TOGGLE_FAVORITE"))
                    }
                })
        }
        // Fills the views as soon as the service connects, before any change arrives.
        mediaBrowserConnection.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
            override fun onConnected() = setupPlayerViews()
            override fun onDisconnected() = Unit
        })
        // Registers this activity for playback state and metadata changes, each of which redraws
        // the whole screen.
        mediaBrowserConnection.addMediaControllerListener(this)
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) = setupPlayerViews()

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) = setupPlayerViews()

    private fun showFavorite(isFavorite: Boolean) =
        ibFavorite.setImageResource(if (isFavorite) R.drawable.cr_grid_action_favorite_filled else R.drawable.cr_grid_action_favorite)

    /** The views from the controller's current state; the track text shows only while playing. */
    private fun setupPlayerViews() {
        val controller = mediaBrowserConnection.mediaController ?: return
        val playbackState = controller.playbackState
        // Loading shows the pause icon too, the same as playing.
        ibPlayStop.setImageResource(if (PlaybackStateUtils.isLoadingOrPlaying(playbackState)) R.drawable.mytuner_vec_pause else R.drawable.mytuner_vec_play)
        val daoSession = MyApplication.getInstance().daoSession
        // When the metadata maps to no item, the title, subtitle and favourite icon keep their old
        // values and only the play icon is updated.
        val playable = MapServiceToActivity.toPlayable(controller.metadata, daoSession) ?: return
        // The favourite state is read from the local database on every refresh.
        showFavorite(UserSelectedEntity.isFavorite(daoSession, playable))
        tvTitle.text = playable.getTitle(this)
        val musicMetadata = MapServiceToActivity.toMusicMetadata(controller.metadata)
        // The track text is used only when the metadata is not empty, the state is playing and the
        // text is non-null; otherwise the item's own subtitle shows.
        tvSubtitle.text = musicMetadata.displayString?.takeIf { !musicMetadata.isEmpty && PlaybackStateUtils.isPlaying(playbackState) }
            ?: playable.getSubTitle(this)
    }
}
