/*
 * Gives the top radios for suggestions only when the home tabs include one of type "top". The
 * country comes from the location's country code, else from the app's default country; the
 * coordinates, when present, pick the nearest state.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.tordato.radios.ua.R

/** The top radios of the user's country and state, when the home shows a top tab. */
class PrimaryPlayablesUseCase(
    private val homeTabsRepository: HomeTabsRepository,
    private val locationProvider: () -> UserLocation?
) {
    operator fun invoke(maxRadios: Int): List<Radio> {
        if (!homeTabsRepository.hasTabOfKind("top")) return emptyList()
        val app = MyApplication.getInstance()
        val location = locationProvider()
        // A location without a country code still passes its coordinates below, while the country
        // falls back to the default one.
        val code = location?.countryCode ?: app.getString(R.string.cr_default_country)
        val country = Country.getByCountryCode(app.daoSession, code) ?: return emptyList()
        return Radio.getTopForNearestState(app.daoSession, country.id, location?.latitude, location?.longitude, maxRadios)
    }
}
