package com.garlano.ituner.media.service2

import android.support.v4.media.session.PlaybackStateCompat

internal fun showStopped(presenter: MediaService2Presenter) {
    // STATE_STOPPED, with position and duration zeroed and no metadata.
    presenter.view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_STOPPED, 0L), presenter.currentPlayable, 0L, null)
}
