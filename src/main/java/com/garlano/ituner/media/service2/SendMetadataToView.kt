package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata

/**
 * Sends a playing playerstate to view
 */
internal fun sendMetadataToView(presenter: MediaService2Presenter,
                                currentPosition: Long,
                                duration: Long,
                                metadata: MusicMetadata?) {
    // Unlike updatePlayingView, this uses state code 2 and forwards the given metadata, which may
    // be null.
    presenter.view.updateView(
            MediaServicePlayerState(2, currentPosition),
            presenter.currentPlayable,
            duration,
            metadata)
}
