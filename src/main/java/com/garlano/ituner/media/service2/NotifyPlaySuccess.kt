/*
 * Forwards a successful-play notification to the presenter's onPlaySuccess handler.
 */
package com.garlano.ituner.media.service2

internal fun notifyPlaySuccess(presenter: MediaService2Presenter) {
    presenter.onPlaySuccess()
}
