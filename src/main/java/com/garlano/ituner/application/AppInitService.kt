package com.garlano.ituner.application

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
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

    private fun prepare() {
    }

    companion object {
        const val BROADCAST_INIT_FINISHED = "com.garlano.ituner.application.AppInitService.BROADCAST_INIT_FINISHED"
    }
}
