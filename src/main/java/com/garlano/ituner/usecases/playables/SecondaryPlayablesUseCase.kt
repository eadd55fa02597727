/*
 * Gives the closest radios for suggestions only when a "near_me" tab exists and a location is
 * known; otherwise it returns an empty list.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserLocation

/** The radios closest to the user, when the home shows a near-me tab. */
class SecondaryPlayablesUseCase(
    private val homeTabsRepository: HomeTabsRepository,
    private val locationProvider: () -> UserLocation?
) {
    operator fun invoke(maxRadios: Int): List<Radio> {
        if (!homeTabsRepository.hasTabOfKind("near_me")) return emptyList()
        val location = locationProvider() ?: return emptyList()
        // The location comes from the injected provider, not from GetLastLocationAny directly.
        return Radio.getClosest(MyApplication.getInstance().daoSession, location.latitude, location.longitude, maxRadios)
    }
}
