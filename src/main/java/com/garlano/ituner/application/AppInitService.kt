/*
 * Runs first-start setup on a new thread for each start command: the bundled catalogue is written
 * to the database, and the catalogue version is stored to mark that step as done.
 * BROADCAST_INIT_FINISHED is sent after setup whether it succeeded or failed, and then the service
 * stops for that start id.
 */
package com.garlano.ituner.application

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.radios.ua.R
import timber.log.Timber

/** Prepares the app's data off the main thread, then broadcasts BROADCAST_INIT_FINISHED. */
class AppInitService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Thread {
            try {
                prepare()
            } catch (e: Exception) {
                Timber.e(e, "App init failed")
            }
            EventsHelper.sendEvent(applicationContext, BROADCAST_INIT_FINISHED)
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }

    /** On the first start only, fills the database from the catalogue that ships with the app. */
    private fun prepare() {
        // Only a stored version of 0 runs the fill. The version is saved after fill returns, so a
        // failed fill runs again on the next start, and a catalogue whose own version is 0 is
        // filled again on every start.
        if (PreferencesHelpers.getLongSetting(this, R.string.pref_key_catalogue_version, 0) > 0) return
        val catalogue = Catalogue.read(this)
        catalogue.fill(MyApplication.getInstance().daoSession)
        PreferencesHelpers.setLongSetting(this, R.string.pref_key_catalogue_version, catalogue.version)
    }

    companion object {
        const val BROADCAST_INIT_FINISHED = "com.garlano.ituner.application.AppInitService.BROADCAST_INIT_FINISHED"
    }
}
