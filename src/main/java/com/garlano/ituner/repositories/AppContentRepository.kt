/*
 * Picks a home tab's items by the tab's type string: country tabs go to CountryContentRepository,
 * podcasts to PodcastsRepository, and the user's lists to UserContentRepository.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.application.Catalogue
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/** The items of a home tab, by the tab's kind. */
class AppContentRepository(
    private val countryContent: CountryContentRepository,
    private val userContent: UserContentRepository
) {
    /**
     * A null tab or an unknown type gives an empty list; favourites and recents are unwrapped to
     * their selectable items.
     */
    fun getContentForTab(tab: Catalogue.HomeTab?): List<UserSelectable> = when (tab?.type) {
        "top" -> countryContent.getTopRadios()
        "near_me" -> countryContent.getRadiosNearMe(NEAR_ME_COUNT)
        "podcasts" -> PodcastsRepository.getPodcasts()
        "favorites" -> userContent.getFavorites().map { it.selectable }
        "recents" -> userContent.getRecents().map { it.selectable }
        else -> emptyList()
    }

    companion object {
        const val NEAR_ME_COUNT = 20
    }
}
