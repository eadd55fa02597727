package com.garlano.ituner.media.service2

import android.support.v4.media.session.PlaybackStateCompat

import com.garlano.ituner.media.service2.session.MusicMetadata

/**
 * Sends a playing playerstate to view
 */
internal fun sendMetadataToView(presenter: MediaService2Presenter,
                                currentPosition: Long,
                                duration: Long,
                                metadata: MusicMetadata?) {
    // Unlike updatePlayingView, this forwards the given metadata, which may
    // be null.
    presenter.view.updateView(
            MediaServicePlayerState(PlaybackStateCompat.STATE_PLAYING, currentPosition),
            presenter.currentPlayable,
            duration,
            metadata)
}
