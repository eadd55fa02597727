/*
 * Serves podcasts from the local catalogue database: the podcast list ordered by Ord, one raw row
 * by id, and an episode list built through Podcast. getInstance returns the object itself, so Java
 * callers can reach it like a singleton.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcast
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastDao
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode

/** The podcasts of the app's catalogue and their episodes. */
object PodcastsRepository {
    private val daoSession get() = MyApplication.getInstance().daoSession

    @JvmStatic
    fun getInstance(): PodcastsRepository = this

    /**
     * Each row is wrapped in a new Podcast; an empty table gives an empty list.
     */
    fun getPodcasts(): List<Podcast> =
        daoSession.gdaoPodcastDao.queryBuilder().orderAsc(GDAOPodcastDao.Properties.Ord).list().map { Podcast(it) }

    /** Throws when the podcast is not in the catalogue. */
    fun getLocalPodcast(podcastId: Long): GDAOPodcast =
        daoSession.gdaoPodcastDao.load(podcastId) ?: throw NoSuchElementException("podcast $podcastId")

    /** The episodes by rank; the catalogue is local, so [localOnly] changes nothing here. */
    fun getEpisodesForPodcast(podcastId: Long, localOnly: Boolean): List<PodcastEpisode>? =
        Podcast.get(daoSession, podcastId)?.getEpisodes(daoSession)
}
