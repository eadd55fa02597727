package com.garlano.ituner.media.service2.dependencies.database

import android.content.Context
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

/** The user's recents and favourites, as the playback service changes them. */
class RecentFavoritesDatabase(private val context: Context) {
    fun createRecent(playable: Playable) {
        UserSelectedEntity.addRecent(MyApplication.getInstance().daoSession, playable)
        EventsHelper.sendEvent(context, UserSelectedEntity.EVENT_USER_SELECTED_UPDATE)
    }

    /** Whether the playable is a favourite after the toggle. */
    fun toggleFavoriteSync(playable: Playable): Boolean =
        UserSelectedEntity.toggleAsFavoriteAndSync(context, MyApplication.getInstance().daoSession, playable)
}
