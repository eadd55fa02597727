/*
 * Sends and receives the app's events as broadcasts. registerReceiver puts any number of actions
 * into one filter and must be paired with unregisterReceiver on the same Context.
 */
package com.garlano.mytuner.dataprovider.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/** The app's own broadcasts: sent to this package only and received by unexported receivers. */
object EventsHelper {

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, vararg actions: String) {
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        // API 33 added the export flag; older versions have only the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    @JvmStatic
    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        context.unregisterReceiver(receiver)
    }

    @JvmStatic
    fun sendEvent(context: Context, action: String) {
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }
}
