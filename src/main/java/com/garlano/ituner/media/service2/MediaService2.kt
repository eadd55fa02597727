/*
 * Hosts playback as a MediaBrowserServiceCompat. onCreate builds the media session, the
 * notification helper, and a MediaService2Presenter wired to the player and its helpers. Session
 * callbacks forward the screens' commands to the presenter. The presenter reports back through the
 * MediaService2View methods, which publish session metadata and playback state and choose the
 * notification for each state. Geolocation and reachability problems go to connected controllers
 * as session events, and the rate prompt goes out as an app event. Only this app's own package may
 * connect.
 */
package com.garlano.ituner.media.service2

import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.player.LocalRemotePlayer
import com.garlano.ituner.media.service2.dependencies.android.DeviceLocks
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManagerImpl
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.ituner.media.service2.dependencies.database.RecentFavoritesDatabase
import com.garlano.ituner.media.service2.dependencies.database.SongEventsDatabase
import com.garlano.ituner.media.service2.dependencies.equalizer.EqualizerPreferencesListener
import com.garlano.ituner.media.service2.dependencies.quality.StreamQualityReporter
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifierImpl
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelector
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCase
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSound
import com.garlano.ituner.media.service2.notification.ForegroundNotificationHelper
import com.garlano.ituner.media.service2.notification.MediaServiceNotificationManager
import com.garlano.ituner.media.service2.notification.NotificationPlayableMetadata
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.session.mapping.MapServiceToSession
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

/**
 * The playback service: a media session that the screens drive through MyMediaBrowserConnection
 * (play from media id, play, pause, stop, seek, the favourite toggle command), the presenter that
 * plays, and the media notification that keeps the service in the foreground while it plays.
 */
class MediaService2 : MediaBrowserServiceCompat(), MediaService2View {

    private lateinit var session: MediaSessionCompat
    private lateinit var presenter: MediaService2Presenter
    private lateinit var foregroundNotificationHelper: ForegroundNotificationHelper

    override fun onCreate() {
        super.onCreate()
        // The session must exist before sessionToken is set, because MediaBrowserServiceCompat
        // hands that token to connecting browsers.
        session = MediaSessionCompat(this, TAG)
        session.setCallback(SessionCallback())
        // An initial STATE_NONE state with the full action set, so controllers see the supported
        // actions before anything plays.
        session.setPlaybackState(PlaybackStateCompat.Builder().setActions(ACTIONS)
            .setState(PlaybackStateCompat.STATE_NONE, 0, 1f).build())
        session.isActive = true
        sessionToken = session.sessionToken
        foregroundNotificationHelper = ForegroundNotificationHelper(this, MediaServiceNotificationManager(this, session.sessionToken))
        // The presenter receives this service as its view, so it reports playback through the
        // MediaService2View methods below.
        presenter = MediaService2Presenter(
            this, LocalRemotePlayer(this), StreamSelector(), ReachabilityVerifierImpl(this), DeviceLocks(this),
            CrashReporter(), EqualizerPreferencesListener(this), AudioFocusManagerImpl(this), RecentFavoritesDatabase(this),
            SongEventsDatabase(), UnavailableSound(), AppUsageTrackerModule(this), UpdatePlayTimeUseCase(this),
            StreamQualityReporter(), StreamModifier(), MyApplication.getInstance().analyticsManager
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media button intents are handed to the session, which turns them into the callback calls
        // below; START_NOT_STICKY means the system does not restart the service by itself after
        // killing it.
        MediaButtonReceiver.handleIntent(session, intent)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The presenter is stopped first, while the session it reports to still exists.
        presenter.onDestroy()
        session.release()
        super.onDestroy()
    }

    /**
     * A null root refuses the connection, so only browsers from this app's own package connect.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? =
        if (clientPackageName == packageName) BrowserRoot(ROOT_ID, null) else null

    /** The screens browse the catalogue themselves; the service offers no tree of its own. */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    // MediaService2View

    override fun updateView(playerState: MediaServicePlayerState, playable: Playable?, duration: Long, metadata: MusicMetadata?) {
        // Metadata is replaced only when there is a playable, so a null playable keeps the
        // previous metadata on the session.
        if (playable != null) {
            session.setMetadata(MapServiceToSession.toMediaMetadata(this, playable, duration, metadata))
        }
        val builder = PlaybackStateCompat.Builder().setActions(ACTIONS)
            .setState(playerState.state, playerState.position, 1f)
        // Only the error state carries a message: the generic stream error string with
        // ERROR_CODE_UNKNOWN_ERROR.
        if (playerState.state == PlaybackStateCompat.STATE_ERROR) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, getString(com.tordato.radios.ua.R.string.player_error_stream))
        }
        val state = builder.build()
        session.setPlaybackState(state)
        showNotification(state, playable, metadata)
    }

    private fun showNotification(state: PlaybackStateCompat, playable: Playable?, metadata: MusicMetadata?) {
        val playableMetadata = NotificationPlayableMetadata(playable?.getTitle(this), playable?.getSubTitle(this))
        // Connecting and buffering show the loading notification, playing shows the playing one
        // with the stream's metadata, and paused shows the paused one; any other state, such as
        // stopped, none or error, removes the notification.
        when (state.state) {
            PlaybackStateCompat.STATE_CONNECTING, PlaybackStateCompat.STATE_BUFFERING ->
                foregroundNotificationHelper.showLoadingNotification(state, playableMetadata)
            PlaybackStateCompat.STATE_PLAYING ->
                foregroundNotificationHelper.showPlayingNotification(state, playableMetadata, metadata)
            PlaybackStateCompat.STATE_PAUSED ->
                foregroundNotificationHelper.showPausedNotification(state, playableMetadata)
            else -> foregroundNotificationHelper.destroyNotification()
        }
    }

    override fun showGeolocationError() {
        session.sendSessionEvent(EVENT_GEOLOCATION_ERROR, null)
    }

    override fun showNetworkReachability(isReachable: Boolean) {
        session.sendSessionEvent(EVENT_NETWORK_REACHABILITY, Bundle().apply { putBoolean(EVENT_NETWORK_REACHABILITY, isReachable) })
    }

    /** The rate prompt is the screens': they hear this event. */
    override fun showAppRater() {
        EventsHelper.sendEvent(this, EVENT_SHOW_APP_RATER)
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // A playable passed whole in EXTRA_PLAYABLE wins; anything else in that extra is
            // ignored and the media id is looked up in the database instead. When neither gives a
            // playable, the request does nothing.
            val playable = extras?.getSerializable(EXTRA_PLAYABLE) as? Playable
                ?: mediaId?.let { MediaServiceMediaId(it).toPlayable(MyApplication.getInstance().daoSession) }
            android.util.Log.d(TAG, "play from media id $mediaId: $playable")
            if (playable != null) presenter.prepareAndPlay(playable, extras?.getString(EXTRA_OPEN_SOURCE))
        }

        override fun onPlay() = presenter.play()

        override fun onPause() = presenter.pause()

        override fun onStop() = presenter.stop()

        override fun onSeekTo(pos: Long) = presenter.seekTo(pos)

        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            // Any other command is ignored, and its ResultReceiver gets no answer.
            if (command == COMMAND_TOGGLE_FAVORITE) presenter.toggleCurrentFavorite(cb)
        }
    }

    companion object {
        const val ROOT_ID = "root"
        const val COMMAND_TOGGLE_FAVORITE = "COMMAND_TOGGLE_FAVORITE"
        /** The screen that started the playable, for the stream quality report. */
        const val EXTRA_OPEN_SOURCE = "com.garlano.ituner.media.service2.OPEN_SOURCE"
        /** A playable handed over whole (a podcast episode with its next and previous ones). */
        const val EXTRA_PLAYABLE = "com.garlano.ituner.media.service2.PLAYABLE"
        const val EVENT_GEOLOCATION_ERROR = "com.garlano.ituner.media.service2.GEOLOCATION_ERROR"
        /**
         * The reachability event's extras hold the flag under this same key.
         */
        const val EVENT_NETWORK_REACHABILITY = "com.garlano.ituner.media.service2.NETWORK_REACHABILITY"
        const val EVENT_SHOW_APP_RATER = "com.garlano.ituner.media.service2.SHOW_APP_RATER"
        /**
         * The actions advertised with every state (play, pause, play-pause, stop, play from media
         * id and seek) combined into one bit mask.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_SEEK_TO
    }
}
