package com.garlano.ituner.media.service2.dependencies.audiofocus

/** Requests and gives back the audio focus for playback. */
interface AudioFocusManager {
    fun requestFocus(listener: OnFocusListener): Boolean

    fun abandonFocus()

    interface OnFocusListener {
        fun onFocusLost()

        fun onFocusGained()
    }
}
