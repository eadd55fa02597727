package com.garlano.ituner.navigation

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/** A favourite or a recent as the lists show it: the item, its list and when it was chosen. */
class FavoriteEntityItem(val entity: UserSelectable, val type: String, val timestamp: Long) {
    companion object {
        const val TYPE_FAVORITES = "FAVORITES"
        const val TYPE_RECENTS = "RECENTS"
    }
}
