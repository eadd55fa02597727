package com.garlano.ituner

import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The application as the shared code reaches it; CountryRadiosApplication is the one the
 * manifest names.
 */
open class MyApplication : Application() {

    /** The manifest's application meta-data (ad unit ids and other keys). */
    val metadataBundle: Bundle by lazy {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance
    }
}
