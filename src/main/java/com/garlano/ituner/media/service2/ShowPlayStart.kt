package com.garlano.ituner.media.service2

internal fun showPlayStart(presenter: MediaService2Presenter) {
    // Position and duration are reset to zero, with no metadata.
    presenter.view.updateView(MediaServicePlayerState(1, 0L), presenter.currentPlayable, 0L, null)
}
