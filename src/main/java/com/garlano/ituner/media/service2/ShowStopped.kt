package com.garlano.ituner.media.service2

internal fun showStopped(presenter: MediaService2Presenter) {
    // State code 4, with position and duration zeroed and no metadata.
    presenter.view.updateView(MediaServicePlayerState(4, 0L), presenter.currentPlayable, 0L, null)
}
