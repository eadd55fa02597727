package com.garlano.ituner

import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.tordato.countryradios.analytics.facebook.FacebookAnalyticsManager

/**
 * The application as the shared code reaches it; CountryRadiosApplication is the one the
 * manifest names.
 */
open class MyApplication : Application() {

    /** The manifest's application meta-data (ad unit ids and other keys). */
    val metadataBundle: Bundle by lazy {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
    }

    val facebookGoalEvents: FacebookAnalyticsManager by lazy { FacebookAnalyticsManager(this) }

    val analyticsManager: AnalyticsManager2 by lazy { AnalyticsManager2(this, facebookGoalEvents) }

    /** The app's one billing module, connected when first used. */
    val billingModule: BillingModule by lazy { BillingModule(this).apply { startConnection() } }

    fun createBillingModule(): BillingModule = billingModule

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
