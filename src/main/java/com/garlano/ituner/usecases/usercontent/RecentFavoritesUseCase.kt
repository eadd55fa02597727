/*
 * Passes favourite and recent calls straight to UserContentRepository with no logic of its own;
 * toggleFavoriteSync returns only after the toggle has run.
 */
package com.garlano.ituner.usecases.usercontent

import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/** Favourite toggling and recents, as the screens and the player use them. */
class RecentFavoritesUseCase(private val userContent: UserContentRepository) {

    /** Returns whether the item is a favourite afterwards. */
    fun toggleFavoriteSync(item: UserSelectable): Boolean = userContent.toggleFavorite(item)

    fun isFavorite(item: UserSelectable): Boolean = userContent.isFavorite(item)

    fun createRecent(item: UserSelectable) = userContent.addRecent(item)
}
