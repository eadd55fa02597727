package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaService2Presenter {

    private inner class PresenterPlayerListener {
        fun onPlayPauseChanged(presenterScope: CoroutineScope, isPlaying: Boolean) {
            // Position and duration are read before the launch, so the view gets values from the
            // moment of the change, not from when the view dispatcher runs.
            val currentPos: Long = nativePlayer.getCurrentPosition()
            val duration: Long = nativePlayer.getDuration()

            presenterScope.launch(VIEW_DISPATCHER) {
                // State code 2 while playing, 3 while paused
                val playState: Int = if (isPlaying) {
                    2
                } else {
                    3
                }

                view.updateView(MediaServicePlayerState(playState, currentPos), currentPlayable, duration, null)
            }
        }

        fun onPrepared(isPlaying: Boolean) {
            if (isPlaying) {
                onPlaySuccess()
            }
            // Reported whether or not playback started.
            streamQualityReporter.reportWrapperPrepared()
        }

        fun onPreparedShowRater(isPlaying: Boolean, currentPos: Long, dur: Long) {
            if (isPlaying) {
                view.updateView(MediaServicePlayerState(2, currentPos), currentPlayable, dur, null)
            }
            // Shown even when not playing.
            view.showAppRater()
        }

        suspend fun onCompletion(presenterScope: CoroutineScope) {
            if (currentPlayable != null) {
                streamQualityReporter.reportPlayableEndWithSuccess()
                // A finished radio moves on to its next stream; any other playable advances to the
                // playable it returns as next.
                if (currentPlayable is Radio) {
                    tryNextStream()
                } else {
                    prepareAndPlay(currentPlayable!!.getNextPlayable(), null)
                }
            } else {
                // With nothing loaded, the duration is still read on the player dispatcher and the
                // view gets state 0 at position zero.
                val duration: Long = withContext(NATIVE_PLAYER_DISPATCHER) { nativePlayer.getDuration() }
                presenterScope.launch(VIEW_DISPATCHER) {
                    view.updateView(MediaServicePlayerState(0, 0L),
                            currentPlayable, duration, null)
                }
            }
        }

        fun onSeekComplete(position: Long, duration: Long) {
            view.updateView(MediaServicePlayerState(2, position), currentPlayable, duration, null)
        }

    }

    private inner class OnFocusChanged {
        fun onFocusGained(scope: CoroutineScope) {
            if (wasPlayingWhenFocusLost) {
                scope.launch(NATIVE_PLAYER_DISPATCHER) { resumePlaybackAfterFocus(this@MediaService2Presenter) }
            }

            // Cleared even when no resume was launched, so a later gain never acts on a stale
            // flag.
            wasPlayingWhenFocusLost = false
        }

        fun onFocusLost(scope: CoroutineScope) {
            if (nativePlayer.isPlaying()) {
                scope.launch { notifyFocusLost(this@MediaService2Presenter) }
                nativePlayer.pause()
            }
        }
    }

}
