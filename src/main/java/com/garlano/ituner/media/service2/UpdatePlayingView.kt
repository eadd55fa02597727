package com.garlano.ituner.media.service2

/**
 * Metadata is always passed as null here, so the view gets only position and duration.
 */
internal fun updatePlayingView(presenter: MediaService2Presenter, currentPosition: Long, currentDuration: Long) {
    presenter.view.updateView(
            MediaServicePlayerState(1, currentPosition),
            presenter.currentPlayable,
            currentDuration,
            null)
}
