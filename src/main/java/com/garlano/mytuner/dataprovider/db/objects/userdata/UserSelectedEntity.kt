/*
 * Pairs a UserSelectable with a timestamp, an order index and whether it is a favorite or a recent
 * entry.
 */
package com.garlano.mytuner.dataprovider.db.objects.userdata

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

data class UserSelectedEntity(
        val selectable: UserSelectable,
        val timestamp: Long,
        val order: Int,
        val userType: UserType
) {

    enum class MediaType {
        RADIO,
        PODCAST
    }

    enum class UserType {
        FAVORITE, RECENT
    }

}
