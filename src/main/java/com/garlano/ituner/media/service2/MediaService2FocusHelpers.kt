package com.garlano.ituner.media.service2

/** Focus loss paused playback: the next focus gain resumes it. */
internal fun notifyFocusLost(presenter: MediaService2Presenter) {
    presenter.wasPlayingWhenFocusLost = true
}

/** Resumes the playback that a focus loss paused. */
internal fun resumePlaybackAfterFocus(presenter: MediaService2Presenter) {
    presenter.play()
}
