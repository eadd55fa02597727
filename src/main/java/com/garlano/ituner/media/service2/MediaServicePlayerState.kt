package com.garlano.ituner.media.service2

/** A PlaybackStateCompat state code (STATE_ERROR for an error) and the position in the playable. */
data class MediaServicePlayerState(val state: Int, val position: Long)
