/*
 * Keeps the user's favourites and recents in the database. Reads go through
 * UserSelectedEntityQueries and writes through the StoredSelection helpers. The import alias tells
 * the objects-package class apart from the userdata entity of the same name. Toggling also passes
 * the application context.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity as StoredSelection
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries

/** The user's favourites and recents, kept in the app's database. */
class UserContentRepository {
    private val daoSession get() = MyApplication.getInstance().daoSession

    /**
     * Favourites and recents share one query, split by UserType.
     */
    fun getFavorites(): List<UserSelectedEntity> = UserSelectedEntityQueries.getAll(daoSession, UserSelectedEntity.UserType.FAVORITE)

    fun getRecents(): List<UserSelectedEntity> = UserSelectedEntityQueries.getAll(daoSession, UserSelectedEntity.UserType.RECENT)

    fun isFavorite(item: UserSelectable): Boolean = UserSelectedEntityQueries.isFavorite(daoSession, item)

    /** Returns whether the item is a favourite afterwards. */
    fun toggleFavorite(item: UserSelectable): Boolean =
        StoredSelection.toggleAsFavoriteAndSync(MyApplication.getInstance(), daoSession, item)

    fun addRecent(item: UserSelectable) = StoredSelection.addRecent(daoSession, item)
}
