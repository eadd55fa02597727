/*
 * Pushes the current playable to the view in the connecting state, with the given position and
 * duration but no metadata.
 */
package com.garlano.ituner.media.service2

import android.support.v4.media.session.PlaybackStateCompat

internal fun updatePlayingView(presenter: MediaService2Presenter, currentPosition: Long, currentDuration: Long) {
    presenter.view.updateView(
            MediaServicePlayerState(PlaybackStateCompat.STATE_CONNECTING, currentPosition),
            presenter.currentPlayable,
            currentDuration,
            null)
}
