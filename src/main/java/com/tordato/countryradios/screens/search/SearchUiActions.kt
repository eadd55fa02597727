/*
 * Closed set of user actions raised on the search screen, each carrying the item or content type
 * it concerns.
 */
package com.tordato.countryradios.screens.search

import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem

sealed class SearchUiActions {
    data class SelectedListItem(val item: NavigationEntityItem) : SearchUiActions()
    data class FavoritedListItem(val item: NavigationEntityItem) : SearchUiActions()
    data class ShowMoreResults(val contentType: Int) : SearchUiActions()
}
