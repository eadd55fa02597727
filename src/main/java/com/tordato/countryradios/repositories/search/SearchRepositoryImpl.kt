/*
 * Trims the text, then asks the Radio table for matching stations. It then filters the podcasts
 * repository's full list in memory by accent-free, lower-case words.
 */
package com.tordato.countryradios.repositories.search

import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.StringHelpers

/**
 * Searches the shipped catalogue: stations by name (with or without accents), podcasts whose name
 * holds every word of the text. An empty text finds nothing.
 */
object SearchRepositoryImpl : SearchRepository {
    override fun search(searchText: String): SearchResult {
        val text = searchText.trim()
        if (text.isEmpty()) return SearchResult(emptyList(), emptyList())
        val stations = Radio.searchForString(MyApplication.getInstance().daoSession, text).orEmpty()
        // For "Rock  Hits", the run of spaces splits into rock and hits. A podcast named "Greatest
        // Hits of Rock" matches because both words occur, in any order, while "Rock FM" does not.
        // Trimming first keeps empty words out.
        val words = text.split(Regex("\\s+")).map { StringHelpers.removeAccents(it).lowercase() }
        val podcasts = PodcastsRepository.getPodcasts().filter { podcast ->
            val name = StringHelpers.removeAccents(podcast.name.orEmpty()).lowercase()
            words.all { name.contains(it) }
        }
        return SearchResult(stations, podcasts)
    }
}
