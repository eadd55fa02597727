/*
 * search is a plain blocking call that returns a SearchResult, with no callback or suspension.
 */
package com.tordato.countryradios.repositories.search

/** Finds catalogue items by text. */
interface SearchRepository {
    fun search(searchText: String): SearchResult
}
