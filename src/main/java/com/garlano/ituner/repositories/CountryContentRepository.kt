/*
 * Answers the country tabs from the local database. The country row is looked up by the code in
 * R.string.cr_default_country on each access, and the last location from GetLastLocationAny
 * narrows the top radios to a state or picks the closest radios. Nothing is cached, so each call
 * queries again.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.RadioList
import com.tordato.radios.ua.R

/** The catalogue of the app's country (R.string.cr_default_country), seen from the user's last location. */
class CountryContentRepository(private val getLocation: GetLastLocationAny) {
    private val daoSession get() = MyApplication.getInstance().daoSession

    val country: Country?
        get() = Country.getByCountryCode(daoSession, MyApplication.getInstance().getString(R.string.cr_default_country))

    /** The top radios of the user's state when the country uses states and the location is known, else of the country. */
    fun getTopRadios(maxRadios: Int = -1): List<Radio> {
        // A missing country row gives an empty list rather than a query with no country.
        val country = country ?: return emptyList()
        val location = getLocation()
        // Null coordinates are passed on when the location is unknown, and the default maxRadios
        // of -1 is passed through as it is.
        return Radio.getTopForNearestState(daoSession, country.id, location?.latitude, location?.longitude, maxRadios)
    }

    /** The radios closest to the last location; none when it is unknown. */
    fun getRadiosNearMe(count: Int): List<Radio> {
        val location = getLocation() ?: return emptyList()
        return Radio.getClosest(daoSession, location.latitude, location.longitude, count)
    }

    fun getRegions(): List<RadioList> = RadioList.getAllWithRadios(daoSession)
}
