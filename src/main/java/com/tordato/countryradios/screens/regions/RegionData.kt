package com.tordato.countryradios.screens.regions

/** A region (radio list) as the regions list shows it, with its number of stations. */
data class RegionData(val id: Long, val name: String, val stationsCount: Long)
