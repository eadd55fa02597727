/*
 * Feeds the suggestions with radios from the database: the recents list and the related radios of
 * one radio within its country. The recents keep only entries whose selectable is a Radio, so
 * podcasts and null selectables drop out through the safe cast.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries

/** Radios as the suggestions need them: the recently played ones and their relatives. */
class PlayablesRepository {
    private val daoSession get() = MyApplication.getInstance().daoSession

    /** The recently played radios, newest first. */
    fun getRecentRadios(): List<Radio> =
        UserSelectedEntityQueries.getAll(daoSession, UserSelectedEntity.UserType.RECENT).mapNotNull { it.selectable as? Radio }

    /**
     * Passes the radio's id, its country and count to Radio.getRelated.
     */
    fun getRelatedRadios(radio: Radio, count: Int): List<Radio> = Radio.getRelated(daoSession, radio.id, radio.country, count)
}
