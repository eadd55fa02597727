@file:JvmName("MetadataResponseKt")

package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.mytuner.dataprovider.db.objects.Music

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
