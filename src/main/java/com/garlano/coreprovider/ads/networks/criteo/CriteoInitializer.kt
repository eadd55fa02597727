/*
 * Starts the Criteo SDK for an application and publisher ID with debug logs off. Any Exception
 * from setup is printed and swallowed, so such failures stay inside init.
 */
package com.garlano.coreprovider.ads.networks.criteo

import android.app.Application

import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException

import timber.log.Timber

class CriteoInitializer {

    fun init(application: Application, publisherId: String) {
        try {
            Timber.d("Calling Criteo.Builder() init")
            Criteo.Builder(application, publisherId)
                .debugLogsEnabled(false)
                .init()
        } catch (e: CriteoInitException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
