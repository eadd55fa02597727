/*
 * Falls back from the device location to the first city of the app's country, so suggestions still
 * get a position when no location is available.
 */
package com.garlano.ituner.usecases.location

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.City
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.tordato.radios.ua.R

/** The user's position for suggestions: the last location, else a city of the app's country. */
object UserLocationProvider {
    fun getLocation(): UserLocation? = GetLastLocationAny() ?: run {
        val app = MyApplication.getInstance()
        val code = app.getString(R.string.cr_default_country)
        val country = Country.getByCountryCode(app.daoSession, code) ?: return null
        val city = City.getFirstForCountry(app.daoSession, country.id) ?: return null
        // The fallback keeps the app's country code and widens the city's coordinates to doubles;
        // a missing country or city ends in null.
        UserLocation(city.latitude.toDouble(), city.longitude.toDouble(), code)
    }
}
