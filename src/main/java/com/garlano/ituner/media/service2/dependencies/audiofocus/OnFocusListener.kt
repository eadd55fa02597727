package com.garlano.ituner.media.service2.dependencies.audiofocus

/** Told when the audio focus is lost (any loss) and gained again. */
interface OnFocusListener {
    fun onFocusLost()

    fun onFocusGained()
}
