/*
 * Finds the user's position without asking for updates. It checks either location permission, asks
 * every enabled provider for its last known fix, keeps the newest by timestamp, and tags it with
 * the closest country from the database. Any missing piece yields null rather than an exception.
 */
package com.garlano.ituner.usecases.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.UserLocation

/** The newest last-known location of any provider, or null without a location or the permission. */
object GetLastLocationAny {
    operator fun invoke(): UserLocation? {
        val app = MyApplication.getInstance()
        // Either permission is enough; it stops only when both are denied.
        if (app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        // getLastKnownLocation can still throw SecurityException, for example when the permission
        // is withdrawn after the check; that case also ends in null.
        val location = try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        } ?: return null
        val country = Country.getClosestCountry(app.daoSession, location.latitude, location.longitude)
        return UserLocation(location.latitude, location.longitude, country?.code)
    }
}
