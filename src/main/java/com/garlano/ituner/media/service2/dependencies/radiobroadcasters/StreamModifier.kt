package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

/**
 * Rewrites a stream address for broadcasters that want extra parameters on it. None of the
 * catalogue's broadcasters asks for any, so the address is played as it is.
 */
class StreamModifier {
    fun modifyStream(stream: String): String = stream
}
