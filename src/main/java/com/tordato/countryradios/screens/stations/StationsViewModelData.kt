/*
 * Extension functions that give StationsViewModel its catalogue reads. Each goes through the
 * application's shared DAO session at the moment it is called, so none works before
 * MyApplication's instance exists.
 */
package com.tordato.countryradios.screens.stations

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.RadioList

/** The catalogue reads of StationsViewModel: the regions (radio lists) and a region's stations. */
internal fun StationsViewModel.getAllRegions(): List<RadioList> = RadioList.getAllWithRadios(MyApplication.getInstance().daoSession)

/** The position of [regionId] among [regions]; the first region when it is not there. */
internal fun StationsViewModel.getSelectedPosition(regionId: Long, regions: List<RadioList>): Int =
    regions.indexOfFirst { it.id == regionId }.coerceAtLeast(0)

/**
 * True when the state table holds at least one row, counted in the database on every call.
 */
internal fun StationsViewModel.hasStates(): Boolean = MyApplication.getInstance().daoSession.gdaoStateDao.count() > 0

internal fun StationsViewModel.getStationsForRegion(regionId: Long): List<NavigationEntityItem> =
    Radio.getAllForRadioList(MyApplication.getInstance().daoSession, regionId)
