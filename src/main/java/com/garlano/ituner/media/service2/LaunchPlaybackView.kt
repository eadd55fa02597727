/*
 * Snapshots the native player's position and duration for a playing-view update.
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchPlaybackView(presenter: MediaService2Presenter) {
    // Read on the caller's dispatcher, before switching to VIEW_DISPATCHER.
    val curPos = presenter.nativePlayer.currentPosition
    val curDur = presenter.nativePlayer.duration
    launch(VIEW_DISPATCHER) {
        updatePlayingView(presenter, curPos, curDur)
    }
}
