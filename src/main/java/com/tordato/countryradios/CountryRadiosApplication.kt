package com.tordato.countryradios

import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.UserContentRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.radios.ua.R
import timber.log.Timber

class CountryRadiosApplication : MyApplication() {

    /** The user's favourites and recents. */
    val userContent: UserContentRepository by lazy { UserContentRepository() }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(Timber.DebugTree())
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    companion object {
        lateinit var instance: CountryRadiosApplication
            private set
    }
}
