package com.tordato.countryradios

import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.UserContentRepository
import timber.log.Timber

class CountryRadiosApplication : MyApplication() {

    /** The user's favourites and recents. */
    val userContent: UserContentRepository by lazy { UserContentRepository() }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(Timber.DebugTree())
    }

    companion object {
        lateinit var instance: CountryRadiosApplication
            private set
    }
}
