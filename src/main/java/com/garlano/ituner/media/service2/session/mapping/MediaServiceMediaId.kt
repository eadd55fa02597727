package com.garlano.ituner.media.service2.session.mapping

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity

/**
 * A playable's media id in the playback session: "<kind>:<object id>", the kind being
 * UserSelectable.getSelectedEntityType() (0 a radio, 1 a podcast episode).
 */
class MediaServiceMediaId(val mediaId: String) {
    val type: Int = mediaId.substringBefore(':').toIntOrNull() ?: -1
    val objectId: Long = mediaId.substringAfter(':', "").toLongOrNull() ?: -1

    fun equalsMediaId(other: String?): Boolean = mediaId == other

    /** The radio or podcast episode that the id names, or null when the catalogue has none. */
    fun toPlayable(daoSession: DaoSession): Playable? = when (type) {
        UserSelectedEntity.SUBTYPE_RADIO -> Radio.get(daoSession, objectId)
        UserSelectedEntity.SUBTYPE_PODCAST_EPISODE -> daoSession.gdaoPodcastEpisodeDao.load(objectId)?.let { episode ->
            Podcast.get(daoSession, episode.podcast)?.getEpisodes(daoSession)?.firstOrNull { it.objectId == objectId }
        }
        else -> null
    }

    override fun equals(other: Any?) = other is MediaServiceMediaId && other.mediaId == mediaId

    override fun hashCode() = mediaId.hashCode()

    companion object {
        @JvmStatic
        fun of(selectable: UserSelectable) = MediaServiceMediaId("${selectable.selectedEntityType}:${selectable.objectId}")
    }
}
