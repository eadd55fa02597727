/*
 * Turns stored selections into UserSelectedEntity view items. It maps the user type to the stored
 * type and loads all three kinds newest first. It then drops rows whose object is gone and numbers
 * the rest in order.
 */
package com.garlano.mytuner.dataprovider.db.objects.userdata

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity as StoredSelection

/** Favourites and recents read as [UserSelectedEntity] items, over the stored selections. */
object UserSelectedEntityQueries {

    fun isFavorite(daoSession: DaoSession, selectable: UserSelectable): Boolean =
        StoredSelection.isFavorite(daoSession, selectable)

    /** The favourites or the recents, newest first, with their position in that order. */
    fun getAll(daoSession: DaoSession, userType: UserSelectedEntity.UserType): List<UserSelectedEntity> {
        // Every type other than FAVORITE reads the recents.
        val type = if (userType == UserSelectedEntity.UserType.FAVORITE) StoredSelection.TYPE_FAVORITE else StoredSelection.TYPE_RECENT
        // Dropping rows before numbering keeps the order without gaps: rows A, B (gone), C give A
        // order 0 and C order 1.
        return StoredSelection.getAll(daoSession, type, StoredSelection.SELECTION_TYPES)
            .mapNotNull { stored -> stored.getObject(daoSession)?.let { it to stored.timestamp } }
            .mapIndexed { order, (selectable, timestamp) -> UserSelectedEntity(selectable, timestamp, order, userType) }
    }
}
