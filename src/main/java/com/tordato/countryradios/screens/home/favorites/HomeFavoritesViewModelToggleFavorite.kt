/*
 * Toggles an item's favourite status, and logs an added-to-favourites goal event only when the
 * toggle returns true.
 */
package com.tordato.countryradios.screens.home.favorites

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication

suspend fun HomeFavoritesViewModel.toggleFavorite(item: UserSelectable) {
    val newItemSelected = favoritesUseCase.toggleFavoriteSync(item)
    if (newItemSelected) {
        CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
    }
}
