package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.mytuner.dataprovider.db.objects.Music
import java.util.Date

/** Now-playing data of a station, from the app server or the stream's title, and when it was asked for. */
data class MetadataResponse(
    val artist: String?,
    val song: String?,
    val albumCoverUrl: String?,
    val rawMetadata: String?,
    val itunesSongId: Long?,
    val itunesPreviewStream: String?,
    val countryCode: String?,
    val requestDate: Date
) {
    val isEmpty: Boolean
        get() = artist.isNullOrEmpty() && song.isNullOrEmpty() && rawMetadata.isNullOrEmpty()

    companion object {
        fun emptyResponse(countryCode: String?, requestDate: Date) =
            MetadataResponse(null, null, null, null, null, null, countryCode, requestDate)
    }
}

fun MetadataResponse.toMusicMetadata() = MusicMetadata(
        artist = artist,
        song = song,
        albumCoverUrl = albumCoverUrl,
        rawMetadata = rawMetadata
)

/**
 * Unlike toMusicMetadata, this also carries the country code, song id and preview stream.
 */
fun MetadataResponse.toLegacyMusic() = Music().apply {
    id = 0
    setArtist(this@toLegacyMusic.artist)
    setName(this@toLegacyMusic.song)
    setImageUrl(this@toLegacyMusic.albumCoverUrl)
    setCountryCode(this@toLegacyMusic.countryCode)
    setId(this@toLegacyMusic.itunesSongId)
    // The preview stream becomes the playable stream URL.
    streamUrl = this@toLegacyMusic.itunesPreviewStream
}
