package com.garlano.ituner.media.service2.session.mapping

import android.support.v4.media.MediaMetadataCompat
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.Playable

/** Reads the session's metadata (as MapServiceToSession wrote it) on the screens' side. */
object MapServiceToActivity {
    @JvmStatic
    fun toPlayable(metadata: MediaMetadataCompat?, daoSession: DaoSession): Playable? {
        val mediaId = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return null
        return MediaServiceMediaId(mediaId).toPlayable(daoSession)
    }

    @JvmStatic
    fun toMusicMetadata(metadata: MediaMetadataCompat?): MusicMetadata = MusicMetadata(
        artist = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
        song = metadata?.getString(MapServiceToSession.METADATA_KEY_SONG),
        albumCoverUrl = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI),
        rawMetadata = metadata?.getString(MapServiceToSession.METADATA_KEY_RAW)
    )
}
