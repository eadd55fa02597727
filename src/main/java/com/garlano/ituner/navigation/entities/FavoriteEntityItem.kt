package com.garlano.ituner.navigation.entities

import android.content.Context
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/** A favourite or a recent as the lists show it: the item, its list and when it was chosen. */
class FavoriteEntityItem(val entity: UserSelectable, val type: String, val timestamp: Long) : NavigationEntityItem {
    override fun getObjectId() = entity.objectId
    override fun getImageURL(isAndroidTv: Boolean): String? = entity.getImageURL(isAndroidTv)
    override fun getImageURL(isAndroidTv: Boolean, imageSize: Int): String? = entity.getImageURL(isAndroidTv, imageSize)
    override fun getTitle(context: Context?): CharSequence? = entity.getTitle(context)
    override fun getSubTitle(context: Context?): CharSequence? = entity.getSubTitle(context)
    override fun getSearchString(): String? = entity.searchString
    override fun getRank() = entity.rank

    override fun equals(other: Any?) = other is FavoriteEntityItem && other.entity == entity && other.type == type

    override fun hashCode() = entity.hashCode() * 31 + type.hashCode()

    companion object {
        const val TYPE_FAVORITES = "FAVORITES"
        const val TYPE_RECENTS = "RECENTS"
    }
}
