package com.garlano.ituner.media.service2.session

import android.support.v4.media.session.PlaybackStateCompat

/** Reads a session's PlaybackStateCompat; a null state is neither playing nor loading. */
object PlaybackStateUtils {
    @JvmStatic
    fun isPlaying(state: PlaybackStateCompat?): Boolean = state?.state == PlaybackStateCompat.STATE_PLAYING

    @JvmStatic
    fun isLoading(state: PlaybackStateCompat?): Boolean =
        state?.state == PlaybackStateCompat.STATE_CONNECTING || state?.state == PlaybackStateCompat.STATE_BUFFERING

    @JvmStatic
    fun isLoadingOrPlaying(state: PlaybackStateCompat?): Boolean = isPlaying(state) || isLoading(state)
}
