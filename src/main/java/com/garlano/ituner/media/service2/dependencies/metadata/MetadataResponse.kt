package com.garlano.ituner.media.service2.dependencies.metadata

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
