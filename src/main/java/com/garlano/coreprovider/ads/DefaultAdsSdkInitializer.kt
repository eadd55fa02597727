/*
 * One entry point that starts the ad SDKs for the app, callable with any of its contexts.
 */
package com.garlano.coreprovider.ads

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.garlano.coreprovider.ads.networks.criteo.CriteoInitializer
import com.garlano.itunerlib.R
import com.google.android.gms.ads.MobileAds

object DefaultAdsSdkInitializer {
    /** Starts Google Mobile Ads and Criteo, with the Criteo publisher id of the manifest. */
    @JvmStatic
    fun initSdks(context: Context) {
        MobileAds.initialize(context)
        // The cast expects the application context to be the Application; when the meta-data or
        // its key is missing, Criteo gets an empty id.
        val application = context.applicationContext as Application
        val metaData = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        CriteoInitializer().init(application, metaData?.getString(context.getString(R.string.manifest_key_pub_criteo)) ?: "")
    }
}
