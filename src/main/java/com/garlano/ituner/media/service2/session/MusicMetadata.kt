package com.garlano.ituner.media.service2.session

/** What is playing on a station now: from the stream's title, split into artist and song. */
data class MusicMetadata(
    val artist: String? = null,
    val song: String? = null,
    val albumCoverUrl: String? = null,
    val rawMetadata: String? = null
) {
    val isEmpty: Boolean
        get() = artist.isNullOrBlank() && song.isNullOrBlank() && rawMetadata.isNullOrBlank()

    /** "Artist - Song" when both are known, else the raw title. */
    val displayString: String?
        get() = if (!artist.isNullOrBlank() && !song.isNullOrBlank()) "$artist - $song" else rawMetadata
}
