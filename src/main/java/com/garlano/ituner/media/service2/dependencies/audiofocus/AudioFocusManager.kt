package com.garlano.ituner.media.service2.dependencies.audiofocus

/** Requests and gives back the audio focus for playback. */
interface AudioFocusManager {
    fun requestFocus(listener: com.garlano.ituner.media.service2.dependencies.audiofocus.OnFocusListener): Boolean

    fun abandonFocus()

    /** The presenter's name for the focus listener. */
    interface OnFocusListener : com.garlano.ituner.media.service2.dependencies.audiofocus.OnFocusListener
}
