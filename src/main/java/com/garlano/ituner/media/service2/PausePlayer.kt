/*
 * Pauses the presenter's native player directly, with no view update.
 */
package com.garlano.ituner.media.service2

internal fun pausePlayer(presenter: MediaService2Presenter) {
    presenter.nativePlayer.pause()
}
