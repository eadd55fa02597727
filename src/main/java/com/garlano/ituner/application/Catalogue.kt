/*
 * Models the bundled JSON catalogue and loads it into the greenDAO database. read parses the asset
 * with Gson into this class, and fill then writes every table inside one transaction, so an
 * exception leaves nothing half written. Countries, states, cities and genres map straight to DAO
 * rows. Radios, region lists and podcasts come as entry classes whose nested lists become join
 * rows. AppInitService calls read and then fill.
 */
package com.garlano.ituner.application

import android.content.Context
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenre
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcast
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastEpisode
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tordato.radios.ua.R

/**
 * The catalogue that ships with the app (assets, R.string.catalogue_asset): countries, states,
 * cities, genres, region lists, radios with their streams, podcasts with episodes and home tabs.
 */
class Catalogue {
    /**
     * AppInitService stores this after a successful fill; a stored value of 0 makes it fill again.
     */
    var version: Long = 0
    var countries: List<GDAOCountry> = emptyList()
    var states: List<GDAOState> = emptyList()
    var cities: List<GDAOCity> = emptyList()
    var genres: List<GDAOGenre> = emptyList()
    /**
     * Field names keep the JSON's snake_case because Gson matches fields by name; renaming one
     * stops that key from loading.
     */
    var radio_lists: List<RadioListEntry> = emptyList()
    var radios: List<RadioEntry> = emptyList()
    var podcasts: List<PodcastEntry> = emptyList()
    var home_tabs: List<HomeTab> = emptyList()

    /**
     * radios holds radio ids in the list's display order; fill turns each position into a rank
     * starting at 1.
     */
    class RadioListEntry(val id: Long, val name: String?, val country: Long?, val ord: Long?, val radios: List<Long>?)
    class RadioCityEntry(val city: Long, val frequency: String?)
    /**
     * params is kept as raw JSON and stored in the stream row as its JSON text, or null when
     * absent.
     */
    class StreamEntry(val url: String, val params: JsonObject?)
    class RadioEntry(
        val id: Long, val name: String, val country: Long, val ord: Long, val hidden: Boolean?, val status: String?,
        val image_url: String?, val has_metadata: Boolean?, val ignore_metadata: Boolean?, val geolocation_codes: String?,
        val genres: List<Long>?, val cities: List<RadioCityEntry>?, val streams: List<StreamEntry>?
    )
    class PodcastEntry(
        val id: Long, val name: String?, val author: String?, val description: String?, val artwork_url: String?,
        val country: Long?, val ord: Long?, val episodes: List<GDAOPodcastEpisode>?
    )

    /** A home tab: key, shown name and the kind of content it lists (top, near_me, podcasts, favorites, recents). */
    class HomeTab(val key: String, val name: String, val type: String)

    /** Writes the whole catalogue in one transaction. */
    fun fill(daoSession: DaoSession) = daoSession.runInTx {
        // Countries, states, cities and genres, and further down the radios, lists, podcasts and
        // episodes, are insert-or-replace by key, so a second fill overwrites them. The genre,
        // city, stream and list-detail rows are inserted with a null key, so each call adds them
        // anew.
        daoSession.gdaoCountryDao.insertOrReplaceInTx(countries)
        daoSession.gdaoStateDao.insertOrReplaceInTx(states)
        daoSession.gdaoCityDao.insertOrReplaceInTx(cities)
        daoSession.gdaoGenreDao.insertOrReplaceInTx(genres)
        for (radio in radios) {
            // Missing optional values get defaults here: hidden, has_metadata and ignore_metadata
            // become false, and status becomes AVAILABLE.
            daoSession.gdaoRadioDao.insertOrReplace(GDAORadio(radio.id, radio.name, radio.country, radio.hidden ?: false,
                radio.ord, radio.image_url, radio.has_metadata ?: false, radio.ignore_metadata ?: false,
                radio.geolocation_codes, radio.status ?: "AVAILABLE"))
            radio.genres.orEmpty().forEach { daoSession.gdaoRadioGenreDao.insert(GDAORadioGenre(null, radio.id, it)) }
            radio.cities.orEmpty().forEach { daoSession.gdaoRadioCityDao.insert(GDAORadioCity(null, radio.id, it.city, it.frequency)) }
            // Streams keep their catalogue order as a 0-based rank: the first URL gets 0 and the
            // second gets 1.
            radio.streams.orEmpty().forEachIndexed { rank, stream ->
                daoSession.gdaoStreamDao.insert(GDAOStream(null, radio.id, stream.url, stream.params?.toString(), rank.toLong()))
            }
        }
        for (list in radio_lists) {
            daoSession.gdaoRadioListDao.insertOrReplace(GDAORadioList(list.id, list.name, list.country, list.ord))
            // List ranks start at 1: radios [7, 3] in list 5 become details (5, 7, 1) and (5, 3,
            // 2).
            list.radios.orEmpty().forEachIndexed { rank, radio ->
                daoSession.gdaoRadioListDetailDao.insert(GDAORadioListDetail(null, list.id, radio, rank + 1L))
            }
        }
        for (podcast in podcasts) {
            daoSession.gdaoPodcastDao.insertOrReplace(GDAOPodcast(podcast.id, podcast.name, podcast.author,
                podcast.description, podcast.artwork_url, podcast.country, podcast.ord))
            // Each episode's podcast field is set to its parent's id before the write, whatever
            // the JSON gave.
            podcast.episodes.orEmpty().forEach { it.podcast = podcast.id; daoSession.gdaoPodcastEpisodeDao.insertOrReplace(it) }
        }
    }

    companion object {
        @JvmStatic
        fun read(context: Context): Catalogue =
            context.assets.open(context.getString(R.string.catalogue_asset)).reader(Charsets.UTF_8).use {
                Gson().fromJson(it, Catalogue::class.java)
            }
    }
}
