package com.garlano.ituner.media.service2.session.mapping

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.mytuner.dataprovider.db.objects.Playable

/**
 * The session's metadata for what plays: the playable (media id, station title and subtitle, art)
 * and, when the stream tells it, the song (artist, song, raw title; the display subtitle becomes
 * "Artist - Song").
 */
object MapServiceToSession {
    const val METADATA_KEY_SONG = "com.garlano.ituner.metadata.SONG"
    const val METADATA_KEY_RAW = "com.garlano.ituner.metadata.RAW"

    @JvmStatic
    fun toMediaMetadata(context: Context, playable: Playable, duration: Long, music: MusicMetadata?): MediaMetadataCompat {
        val title = playable.getTitle(context)?.toString()
        val subtitle = playable.getSubTitle(context)?.toString()
        val builder = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MediaServiceMediaId.of(playable).mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, playable.getImageURL(false))
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
        if (music != null && !music.isEmpty) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.artist)
                .putString(METADATA_KEY_SONG, music.song)
                .putString(METADATA_KEY_RAW, music.rawMetadata)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, music.albumCoverUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, music.displayString)
        }
        return builder.build()
    }
}
