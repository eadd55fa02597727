package com.tordato.countryradios

import com.garlano.ituner.MyApplication
import timber.log.Timber

class CountryRadiosApplication : MyApplication() {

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
