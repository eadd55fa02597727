package com.tordato.countryradios.repositories.search

import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem

/** What a search found, by section: stations and podcasts. */
data class SearchResult(val stations: List<NavigationEntityItem>, val podcasts: List<NavigationEntityItem>)
