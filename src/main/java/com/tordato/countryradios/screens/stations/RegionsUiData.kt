/*
 * Bundles the region list, its preselected index and a states flag for display.
 */
package com.tordato.countryradios.screens.stations

import com.garlano.mytuner.dataprovider.db.objects.RadioList

data class RegionsUiData(
    val hasStates: Boolean,
    val regions: List<RadioList>,
    val selectedPosition: Int,
)
