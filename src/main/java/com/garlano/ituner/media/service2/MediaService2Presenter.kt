/*
 * Coordinates one playback session: it takes a playable, asks the stream selector for candidate
 * streams, prepares each one on the native player, and turns player, audio-focus and
 * remote-connection callbacks into view updates. The three listener inner classes and the public
 * actions (prepareAndPlay, play, pause, stop, seekTo, toggleCurrentFavorite) share the mutable
 * fields currentPlayable, lastLoadedStream, lastReceivedMetadata and wasPlayingWhenFocusLost. Work
 * moves between a background dispatcher, a player dispatcher and a view dispatcher, all under one
 * Job. A typical path is prepareAndPlay, play, tryNextStream, playStream, then onPrepared and
 * onPlaySuccess, which opens the metadata subscription. onDestroy cancels the Job, after which no
 * further work is launched.
 */
package com.garlano.ituner.media.service2

import android.content.Context
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.player.LocalRemotePlayer
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener
import com.garlano.ituner.media.service2.dependencies.android.DeviceLocks
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager.OnFocusListener
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.ituner.media.service2.dependencies.database.RecentFavoritesDatabase
import com.garlano.ituner.media.service2.dependencies.database.SongEventsDatabase
import com.garlano.ituner.media.service2.dependencies.equalizer.EqualizerPreferencesListener
import com.garlano.ituner.media.service2.dependencies.metadata.MetadataResponse
import com.garlano.ituner.media.service2.dependencies.metadata.RxMasterMetadataObservable
import com.garlano.ituner.media.service2.dependencies.metadata.toMusicMetadata
import com.garlano.ituner.media.service2.dependencies.quality.StreamQualityReporter
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityListener
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifier
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelector
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelector.LoadResult
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelector.OnSelectorEvent
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCase
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSound
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All collaborators come in through the constructor. Because the class is its own CoroutineScope,
 * every bare launch inside it is a child of job and runs on BACKGROUND_DISPATCHER unless another
 * dispatcher is passed.
 */
class MediaService2Presenter(
    internal var view: MediaService2View,
    internal val nativePlayer: LocalRemotePlayer,
    private val streamSelector: StreamSelector,
    private val reachabilityVerifier: ReachabilityVerifier,
    private val deviceLocks: DeviceLocks,
    private val crashReporter: CrashReporter,
    private val equalizerPreferencesListener: EqualizerPreferencesListener,
    private val audioFocusManager: AudioFocusManager,
    private val recentFavoritesDatabase: RecentFavoritesDatabase,
    private val songEventsDatabase: SongEventsDatabase,
    private val unavailableSound: UnavailableSound,
    private val appUsageTrackerModule: AppUsageTrackerModule,
    private val updatePlayTimeUseCase: UpdatePlayTimeUseCase,
    private val streamQualityReporter: StreamQualityReporter,
    private val streamModifier: StreamModifier,
    private val analyticsManager: AnalyticsManager2
) : CoroutineScope {
    /**
     * Parent of every coroutine started here. Cancelling it in onDestroy cancels all pending
     * presenter work at once.
     */
    private val job: Job = Job()
    /**
     * A new context is built on each access, but it always carries the same job, so cancellation
     * still reaches every child.
     */
    override val coroutineContext: CoroutineContext
        get() = job + BACKGROUND_DISPATCHER + CoroutineName("PresenterBackground")

    /**
     * Null means nothing is loaded. Several helpers use !! on it, so they may run only after play
     * or prepareAndPlay has checked it. Writes go through setCurrentPlayable.
     */
    internal var currentPlayable: Playable? = null
    /**
     * Kept only so that onBeginSelector can pass it to reportPlayableBegin.
     */
    private var statisticsCurrentOpenSource: String? = null
    /**
     * Non-null once a stream has been selected and handed to the player. play() resumes when it is
     * set and runs a full stream selection when it is null. pause keeps it, while stop,
     * prepareAndPlay and tryNextStream clear it.
     */
    private var lastLoadedStream: LoadResult? = null
    /**
     * The latest metadata, attached to view updates and song events. unsubscribeMetadataEvents
     * resets it to null.
     */
    private var lastReceivedMetadata: MetadataResponse? = null

    /**
     * Read by onFocusGained to decide whether to resume. The pre-stream and post-stream tasks and
     * onFocusGained set it back to false.
     */
    internal var wasPlayingWhenFocusLost: Boolean = false
    /**
     * One instance is reused for every requestFocus call.
     */
    private val onFocusChanged = OnFocusChanged()

    /**
     * Holds only the metadata subscription. clear() disposes it and leaves the container usable
     * for the next subscribe.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Created during init and reattached after every player reset.
     */
    private var playerListener: PresenterPlayerListener? = null

    /**
     * Player callbacks read any player values they need on the calling thread, then hand the work
     * to coroutines on the presenter scope.
     */
    inner class PresenterPlayerListener : PlayerStateListener {
        override fun onError(playerTag: String, errorType: Int, errorCode: Int) {
            Log.d(TAG, ">>> onError(tag=$playerTag  type=$errorType  code=$errorCode)")

            // A failing stream falls through to the next candidate held by the selector. Once none
            // are left, tryNextStream takes the RESULT_NO_STREAM error path.
            this@MediaService2Presenter.launch {
                // Stops metadata from the failed stream before the next candidate is prepared.
                unsubscribeMetadataEvents()
                tryNextStream()
            }
        }

        override fun onPlayPauseChanged(isPlaying: Boolean) {
            Log.d(TAG, "onPlayPauseChanged() => $isPlaying")

            // Runs on the player dispatcher because the helper reads position and duration from
            // the player.
            this@MediaService2Presenter.launch(NATIVE_PLAYER_DISPATCHER) {
                onPlayPauseChanged(this, isPlaying)
            }
        }

        override fun onPrepared() {
            Log.d(TAG, "onPrepared()")
            // Taking a single snapshot here gives both coroutines below the same position,
            // duration and playing flag.
            val totalTime: Long = nativePlayer.duration
            val currentPosition: Long = nativePlayer.currentPosition
            val isPlaying: Boolean = nativePlayer.isPlaying

            // Starts metadata and play-time tracking only when the player is already playing after
            // prepare.
            this@MediaService2Presenter.launch(BACKGROUND_DISPATCHER) {
                onPrepared(isPlaying)
            }

            this@MediaService2Presenter.launch(VIEW_DISPATCHER) {
                // Example: if prepare ends with isPlaying false at position 0, the view gets
                // STATE_PAUSED with the stored metadata. If it is playing, onPreparedShowRater
                // sends STATE_PLAYING without metadata.
                if (!isPlaying) {
                    view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_PAUSED, currentPosition),
                        currentPlayable, totalTime, lastReceivedMetadata?.toMusicMetadata())
                }
                onPreparedShowRater(isPlaying, currentPosition, totalTime)
            }
        }

        /**
         * Buffering progress is ignored.
         */
        override fun onBufferingUpdate(percent: Int) {}

        override fun onCompletion() {
            // Runs in the background because it may choose another stream or a whole new playable.
            this@MediaService2Presenter.launch(BACKGROUND_DISPATCHER) {
                onCompletion(this)
            }
        }

        override fun onSeekComplete() {
            val totalTime: Long = nativePlayer.duration
            val currentPosition: Long = nativePlayer.currentPosition

            this@MediaService2Presenter.launch(VIEW_DISPATCHER) {
                onSeekComplete(currentPosition, totalTime)
            }
        }

        /**
         * Called from the player dispatcher, so position and duration are read there. Only the
         * view update moves on to VIEW_DISPATCHER.
         */
        fun onPlayPauseChanged(presenterScope: CoroutineScope, isPlaying: Boolean) {
            val currentPos: Long = nativePlayer.getCurrentPosition()
            val duration: Long = nativePlayer.getDuration()

            presenterScope.launch(VIEW_DISPATCHER) {
                // STATE_PLAYING while playing, STATE_PAUSED while paused
                val playState: Int = if (isPlaying) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }

                view.updateView(MediaServicePlayerState(playState, currentPos), currentPlayable, duration, lastReceivedMetadata?.toMusicMetadata())
            }
        }

        /**
         * The prepared report is sent whether or not playback has started.
         */
        fun onPrepared(isPlaying: Boolean) {
            if (isPlaying) {
                onPlaySuccess()
            }
            streamQualityReporter.reportWrapperPrepared()
        }

        /**
         * Runs on the view dispatcher. The rater prompt is requested after every prepare, playing
         * or paused.
         */
        fun onPreparedShowRater(isPlaying: Boolean, currentPos: Long, dur: Long) {
            if (isPlaying) {
                view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_PLAYING, currentPos), currentPlayable, dur, null)
            }
            view.showAppRater()
        }

        /**
         * When a Radio completes, the next candidate stream of the same radio is tried. Any other
         * playable moves on to getNextPlayable() through prepareAndPlay, which starts its own
         * coroutine and drops the open source.
         */
        suspend fun onCompletion(presenterScope: CoroutineScope) {
            if (currentPlayable != null) {
                streamQualityReporter.reportPlayableEndWithSuccess()
                if (currentPlayable is Radio) {
                    tryNextStream()
                } else {
                    prepareAndPlay(currentPlayable!!.getNextPlayable(), null)
                }
            } else {
                // With nothing loaded, the duration is still read on the player dispatcher and the
                // view gets STATE_NONE at position zero.
                val duration: Long = withContext(NATIVE_PLAYER_DISPATCHER) { nativePlayer.getDuration() }
                presenterScope.launch(VIEW_DISPATCHER) {
                    view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_NONE, 0L),
                            currentPlayable, duration, null)
                }
            }
        }

        fun onSeekComplete(position: Long, duration: Long) {
            view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_PLAYING, position), currentPlayable, duration, lastReceivedMetadata?.toMusicMetadata())
        }
    }

    /**
     * Runs before currentPlayable is replaced. isPlaying has to be read before the reset, because
     * the reset changes player state. If the old item was playing, its quality report and song
     * event are closed with actionTaken true, and then its metadata subscription is dropped.
     */
    private suspend fun currentPlayableWillChange() {
        unavailableSound.stopWarning()
        val isPlaying: Boolean = withContext(NATIVE_PLAYER_DISPATCHER) {
            val isPlaying = nativePlayer.isPlaying
            resetPlayerBeforePrepare()
            return@withContext isPlaying
        }
        withContext(BACKGROUND_DISPATCHER) {
            if (isPlaying) {
                streamQualityReporter.reportPlayableEndWithSuccess()
                sendAppSongEvent(lastReceivedMetadata, true)
            }
            unsubscribeMetadataEvents()
        }
    }

    private fun registerPlayerListener() {
        nativePlayer.setStateListener(playerListener)
    }

    private fun unregisterPlayerListener() {
        nativePlayer.setStateListener(null)
    }

    /**
     * Needs a non-null currentPlayable. The title, subtitle and image are taken from it using the
     * application context. tryNextStream calls this on the player dispatcher.
     */
    private fun playStream(streamToPlay: String) {
        val context: Context = MyApplication.getInstance().applicationContext
        val playable = currentPlayable!!
        val info = LocalRemotePlayer.ItemInfo(
            streamToPlay,
            playable.isSeekable,
            playable.getTitle(context).toString(),
            playable.getSubTitle(context).toString(),
            playable.getImageURL(true)
        )
        // The outcome is handled by PresenterPlayerListener callbacks such as onPrepared and
        // onError.
        nativePlayer.prepareDataSource(info)
    }

    // --------------------------------------------------------------------------------------
    // Metadata:

    private fun processNewMetadata(metadata: MetadataResponse) {
        lastReceivedMetadata = metadata
        if (!metadata.isEmpty) {
            streamQualityReporter.reportWrapperHasMetadata()
        }
        sendAppSongEvent(metadata, false)

        sendMetadataToView(metadata.toMusicMetadata())
    }

    /**
     * Only Radio playables produce song events, and null metadata is skipped. actionTaken is true
     * when playback of that item ends and false when the metadata first arrives.
     */
    private fun sendAppSongEvent(metadata: MetadataResponse?, actionTaken: Boolean) {
        if (metadata == null) return

        val radio = currentPlayable as? Radio
        if (radio != null) {
            songEventsDatabase.reportEvent(MyApplication.getInstance().daoSession,
                radio.objectId, metadata.itunesSongId, metadata.rawMetadata, actionTaken, metadata.requestDate)
        }
    }

    /**
     * Works in two hops: the player values are read on the player dispatcher, then passed with the
     * metadata to the view-dispatcher overload.
     */
    private fun sendMetadataToView(metadata: MusicMetadata) {
        launch(NATIVE_PLAYER_DISPATCHER) {
            val currentPosition: Long = nativePlayer.currentPosition
            val duration: Long = nativePlayer.duration

            launch(VIEW_DISPATCHER) {
                sendMetadataToView(this@MediaService2Presenter, currentPosition, duration, metadata)
            }
        }
    }

    /**
     * Reached from onPrepared when playback has started. It opens metadata, counts a successful
     * play for the rater and starts play-time tracking.
     */
    internal fun onPlaySuccess() {
        subscribeMetadataEvents()

        appUsageTrackerModule.incrementRaterSuccessfulPlayCount()

        updatePlayTimeUseCase.startTracking()
    }

    /**
     * Keeps the crash reporter's playable in step with the presenter's.
     */
    private fun setCurrentPlayable(value: Playable?) {
        currentPlayable = value
        crashReporter.setPlayable(value)
    }

    private fun showGeolocationError() {
        launch(VIEW_DISPATCHER) {
            // STATE_ERROR marks an error. Position and duration are 0, and no metadata is sent.
            view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_ERROR, 0),
                currentPlayable, 0, null)
            view.showGeolocationError()
        }
    }

    /**
     * The error state is shown at once. When the warning sound finishes its callback,
     * playSuggestedRadio runs for the radio that failed.
     */
    private fun playUnavailableWarning(failedRadio: Radio) {
        launch(VIEW_DISPATCHER) {
            view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_ERROR, 0),
                currentPlayable, 0, null)
        }
        launch {
            unavailableSound.playWarning { playSuggestedRadio(failedRadio) }
        }
    }

    /**
     * Remote playback gets no metadata subscription. Subscribing and observing both happen on io,
     * so processNewMetadata never runs on the view dispatcher.
     */
    private fun subscribeMetadataEvents() {
        if (!nativePlayer.isUsingLocalPlayer) {
            return
        }

        val playable = currentPlayable!!
        val subscription = RxMasterMetadataObservable
            .observeMetadata(nativePlayer, playable.getObjectId(), Preferences.getDefaultCountryCode())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { metadata ->
                processNewMetadata(metadata)
            }
        compositeDisposable.add(subscription)
    }

    internal fun unsubscribeMetadataEvents() {
        // After this, view updates and song events carry no metadata until a new subscription
        // emits.
        compositeDisposable.clear()
        lastReceivedMetadata = null
    }

    // --------------------------------------------------------------------------------------
    // Network reachability:

    private fun testNetworkReachability() {
        reachabilityVerifier.verify(object : ReachabilityListener {
            override fun onNetworkReachable() {
                view.showNetworkReachability(true)
            }

            override fun onNetworkUnreachable() {
                view.showNetworkReachability(false)
            }
        })
    }

    // --------------------------------------------------------------------------------------
    // Receiver disconnect/resume listener:

    inner class PresenterRemoteListener : RemoteConnectionListener {
        override fun onConnectionChanged(isConnected: Boolean, continuePlaying: Boolean) {
            launch(BACKGROUND_DISPATCHER) {
                handleConnectionChanged(this@MediaService2Presenter, isConnected, continuePlaying)
                if (continuePlaying) {
                    play()
                }
            }
        }
    }

    // --------------------------------------------------------------------------------------
    // Utility methods:

    private fun resetPlayerBeforePrepare() {
        // The listener is detached during reset so that no state callback from the reset reaches
        // the presenter. It is then reattached for the next prepare.
        unregisterPlayerListener()
        nativePlayer.reset()
        registerPlayerListener()
    }

    /**
     * Restarts a stream that is already prepared without asking the selector again. The success
     * notice follows on the background dispatcher.
     */
    private fun resumePlayer() {
        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.play()

            launch(BACKGROUND_DISPATCHER) {
                notifyPlaySuccess(this@MediaService2Presenter)
            }
        }
    }

    /**
     * completed=true closes the quality report and the song event. Locks, play-time tracking, the
     * focus flag and audio focus are always released, so pause, stop and the no-stream path all
     * end the same way.
     */
    private fun runPostStreamTasks(completed: Boolean) {
        if (completed) {
            streamQualityReporter.reportPlayableEndWithSuccess()
            sendAppSongEvent(lastReceivedMetadata, true)
        }

        deviceLocks.release()
        updatePlayTimeUseCase.stopAndSync()
        wasPlayingWhenFocusLost = false
        audioFocusManager.abandonFocus()
    }

    /**
     * Mirrors runPostStreamTasks and needs a non-null currentPlayable. It records the playable as
     * recent and as the last heard station, then requests focus.
     */
    private fun runPreStreamTasks() {
        testNetworkReachability()
        deviceLocks.acquire()
        recentFavoritesDatabase.createRecent(currentPlayable!!)
        appUsageTrackerModule.setLastHeardStation(currentPlayable!!)
        wasPlayingWhenFocusLost = false
        audioFocusManager.requestFocus(onFocusChanged)
    }

    // --------------------------------------------------------------------------------------
    // Actions:

    fun play() {
        launch {
            if (!AppSettingsManager.getInstance().isGeolocationPermited(currentPlayable)) {
                showGeolocationError()
                return@launch
            }

            if (currentPlayable == null) return@launch

            runPreStreamTasks()

            val sessionPlayable = currentPlayable
            if (sessionPlayable is Radio) {
                analyticsManager.stationPlayed(sessionPlayable.id)
            }

            if (lastLoadedStream == null) {
                launch(VIEW_DISPATCHER) {
                    showPlayStart(this@MediaService2Presenter)
                }
                streamSelector.prepare(currentPlayable!!.urls)
                tryNextStream()
            } else {
                resumePlayer()
            }
        }
    }

    /**
     * If another playable was chosen while the warning played, the suggestion is dropped.
     */
    private fun playSuggestedRadio(failedRadio: Radio) {
        launch {
            if (currentPlayable != failedRadio) return@launch
            withContext(VIEW_DISPATCHER) {
                showStopped(this@MediaService2Presenter)
            }
            playSuggestedRadio(this@MediaService2Presenter, failedRadio)
        }
    }

    /**
     * Entry point for a new item. It tears down the old one, stores the new one and clears
     * lastLoadedStream so that play() does a full selection. A Radio marked unavailable gets the
     * warning instead of playback. play() starts its own coroutine, and this one does not wait for
     * it.
     */
    fun prepareAndPlay(playable: Playable?, statisticsOpenSource: String?) {
        launch {
            if (currentPlayable != null) {
                currentPlayableWillChange()
            }
            setCurrentPlayable(playable)
            statisticsCurrentOpenSource = statisticsOpenSource
            lastLoadedStream = null

            if (!AppSettingsManager.getInstance().isGeolocationPermited(currentPlayable)) {
                showGeolocationError()
                return@launch
            }

            if (playable is Radio) {
                if (playable.isStatusUnavailable) {
                    playUnavailableWarning(playable)
                    return@launch
                }
            }

            play()
        }
    }

    /**
     * Each call takes the next candidate from the selector, and reading events feed the quality
     * reporter. If every candidate fails, each onError moves on by one until RESULT_NO_STREAM ends
     * the attempt with an error state. Any other result type leaves lastLoadedStream null and
     * changes nothing else.
     */
    internal suspend fun tryNextStream() {
        lastLoadedStream = null
        val results = streamSelector.loadNextStream(object : OnSelectorEvent {
            override fun onBeginReadingWrapper(wrapper: StreamWrapper) {
                streamQualityReporter.reportWrapperBegin(wrapper)
            }

            override fun onEndReadingWrapper(wrapper: StreamWrapper) {
                streamQualityReporter.reportWrapperError()
            }

            override fun onBeginSelector() {
                streamQualityReporter.reportPlayableBegin(currentPlayable!!, statisticsCurrentOpenSource)
            }
        })

        when (results.resultType) {
            StreamSelector.RESULT_SELECTED -> {
                // Stored before preparing, so play() called meanwhile treats the stream as loaded
                // and resumes it.
                lastLoadedStream = results
                // The selected URL passes through streamModifier on the background dispatcher
                // before it reaches the player.
                val modifiedStream: String = withContext(BACKGROUND_DISPATCHER) {
                    streamModifier.modifyStream(results.getSelectedStream())
                }

                withContext(NATIVE_PLAYER_DISPATCHER) {
                    playStream(modifiedStream)
                }
            }
            StreamSelector.RESULT_NO_STREAM -> {
                lastLoadedStream = null
                runPostStreamTasks(false)
                streamQualityReporter.reportPlayableParseError()
                appUsageTrackerModule.raterReceivedStreamError()
                withContext(VIEW_DISPATCHER) {
                    view.updateView(
                        MediaServicePlayerState(
                            PlaybackStateCompat.STATE_ERROR,
                            0
                        ), currentPlayable, 0, null
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Counts as a completed play. lastLoadedStream is kept, so the next play() resumes the same
     * stream.
     */
    fun pause() {
        launch {
            runPostStreamTasks(true)
            unsubscribeMetadataEvents()
            launch(NATIVE_PLAYER_DISPATCHER) {
                pausePlayer(this@MediaService2Presenter)
            }
        }
    }

    /**
     * Unlike pause, this clears lastLoadedStream, so the next play() selects a stream again.
     */
    fun stop() {
        launch {
            runPostStreamTasks(true)
            unsubscribeMetadataEvents()
            lastLoadedStream = null

            launch(NATIVE_PLAYER_DISPATCHER) {
                nativePlayer.stop()
            }
            launch(VIEW_DISPATCHER) {
                showStopped(this@MediaService2Presenter)
            }
        }
    }

    /**
     * The playable is captured when the call is made, so a later change of item does not alter
     * which one is toggled. With nothing loaded, nothing is done and cb is never called.
     */
    fun toggleCurrentFavorite(cb: ResultReceiver?) {
        val chosenPlayable = currentPlayable ?: return

        launch {
            val newState: Boolean = recentFavoritesDatabase.toggleFavoriteSync(chosenPlayable)

            if (cb != null) {
                withContext(VIEW_DISPATCHER) {
                    // Result code 0 carries the new favourite value (see sendFavoriteToggle).
                    sendFavoriteToggle(newState, cb)
                }
            }
        }
    }

    /**
     * The new position reaches the view through onSeekComplete.
     */
    fun seekTo(position: Long) {
        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.seekTo(position)
        }
    }

    /**
     * Cancelling job here stops queued presenter coroutines. Both listeners are detached before
     * the player is stopped and released.
     */
    fun onDestroy() {
        unavailableSound.release()
        equalizerPreferencesListener.unsubscribe()
        audioFocusManager.abandonFocus()
        compositeDisposable.clear()
        job.cancel()
        deviceLocks.release()
        nativePlayer.setRemoteConnectionListener(null)
        unregisterPlayerListener()
        nativePlayer.stop()
        nativePlayer.release()
    }

    // --------------------------------------------------------------------------------------
    // Audio focus:

    inner class OnFocusChanged : OnFocusListener {
        override fun onFocusLost() {
            launch(NATIVE_PLAYER_DISPATCHER) {
                onFocusLost(this)
            }
        }

        override fun onFocusGained() {
            launch {
                onFocusGained(this)
            }
        }

        /**
         * The flag is cleared either way, so a later focus gain with no recorded loss does not
         * restart playback.
         */
        fun onFocusGained(scope: CoroutineScope) {
            if (wasPlayingWhenFocusLost) {
                scope.launch(NATIVE_PLAYER_DISPATCHER) { resumePlaybackAfterFocus(this@MediaService2Presenter) }
            }

            wasPlayingWhenFocusLost = false
        }

        /**
         * Runs on the player dispatcher. Nothing happens unless the player is playing.
         * notifyFocusLost inherits the player dispatcher from the caller's scope.
         */
        fun onFocusLost(scope: CoroutineScope) {
            if (nativePlayer.isPlaying()) {
                scope.launch { notifyFocusLost(this@MediaService2Presenter) }
                nativePlayer.pause()
            }
        }
    }

    // --------------------------------------------------------------------------------------
    // Init method:

    init {
        configurePlayerObservables()
        nativePlayer.setRemoteConnectionListener(PresenterRemoteListener())
        equalizerPreferencesListener.subscribe { preset: Short -> nativePlayer.changeEqualizerPreset(preset) }
    }

    private fun configurePlayerObservables() {
        // The listener is kept in a field so that resetPlayerBeforePrepare can attach the same
        // instance again after a reset.
        playerListener = PresenterPlayerListener()
        registerPlayerListener()
    }
}
