/*
 * Holds the app's shared services as lazy properties, each built on its first read and then
 * reused. Kotlin's default lazy is synchronized, so concurrent first reads still build one object.
 * onCreate publishes the instance for static access through getInstance.
 */
package com.garlano.ituner

import android.app.Application
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.tordato.countryradios.analytics.facebook.FacebookAnalyticsManager
import com.garlano.ituner.repositories.HomeTabsRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.tordato.radios.ua.R

/**
 * The application as the shared code reaches it; CountryRadiosApplication is the one the
 * manifest names.
 */
open class MyApplication : Application() {

    /** The manifest's application meta-data (ad unit ids and other keys). */
    val metadataBundle: Bundle by lazy {
        // Falls back to an empty Bundle when the manifest has no meta-data, so readers never get
        // null.
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
    }

    val facebookGoalEvents: FacebookAnalyticsManager by lazy { FacebookAnalyticsManager(this) }

    /**
     * Reading analyticsManager also builds facebookGoalEvents, which it is given.
     */
    val analyticsManager: AnalyticsManager2 by lazy { AnalyticsManager2(this, facebookGoalEvents) }

    /** The app's one billing module, connected when first used. */
    val billingModule: BillingModule by lazy { BillingModule(this).apply { startConnection() } }

    /**
     * Returns the same lazy module, so repeated calls never create a second client.
     */
    fun createBillingModule(): BillingModule = billingModule

    val appUsageTrackerModule: AppUsageTrackerModule by lazy { AppUsageTrackerModule(this) }

    /** The app's own catalogue and user data (greenDAO), opened on first use. */
    val daoSession: DaoSession by lazy {
        // The database name comes from resources, and the database opens on the first read of
        // daoSession, on the thread that reads it.
        DaoMaster(DaoMaster.DevOpenHelper(this, getString(R.string.database_name), null).writableDatabase).newSession()
    }

    /** The home tabs of the shipped catalogue. */
    val homeTabsRepository: HomeTabsRepository by lazy { HomeTabsRepository(this) }

    /** Whether the device has a connected network. */
    val isNetworkAvailable: Boolean
        get() {
            // A missing service and a missing active network both give false.
            val connectivity = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            @Suppress("DEPRECATION")
            return connectivity?.activeNetworkInfo?.isConnected == true
        }

    override fun onCreate() {
        super.onCreate()
        // Until this line runs, getInstance throws, because instance is lateinit.
        instance = this
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance
    }
}
