package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Decides what to do based on whether it's connected to a cast device or not
 * @param presenter the presenter associated with this connection state change event
 * @param isConnected true if it just connected to a cast device, false if it just disconnected (switching to local)
 * @param continuePlaying if true, it will continue playing, if it's currently playing.
 */
internal fun CoroutineScope.handleConnectionChanged(presenter: MediaService2Presenter,
                                                    isConnected: Boolean,
                                                    continuePlaying: Boolean) {
    // A null currentPlayable means nothing is set, so no view update is launched.
    val playableSet = (presenter.currentPlayable != null)
    if (isConnected) {
        // Metadata events are dropped only on connect; disconnecting leaves subscriptions as they
        // are here.
        presenter.unsubscribeMetadataEvents()
    }
    if (playableSet && continuePlaying) {
        // Player values are read on NATIVE_PLAYER_DISPATCHER, then the view update moves to
        // VIEW_DISPATCHER.
        launch(NATIVE_PLAYER_DISPATCHER) {
            launchPlaybackView(presenter)
        }
    }
}
