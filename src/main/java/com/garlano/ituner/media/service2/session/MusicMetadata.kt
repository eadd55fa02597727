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

    /** The title as the station sends it, else "Artist - Song" when both are known. */
    val displayString: String?
        get() = if (!rawMetadata.isNullOrBlank()) rawMetadata
        else if (!artist.isNullOrBlank() && !song.isNullOrBlank()) "$artist - $song" else null
}
