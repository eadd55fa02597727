/*
 * Shows the current playable as connecting, with position and duration zeroed and no metadata.
 */
package com.garlano.ituner.media.service2

import android.support.v4.media.session.PlaybackStateCompat

internal fun showPlayStart(presenter: MediaService2Presenter) {
    presenter.view.updateView(MediaServicePlayerState(PlaybackStateCompat.STATE_CONNECTING, 0L), presenter.currentPlayable, 0L, null)
}
