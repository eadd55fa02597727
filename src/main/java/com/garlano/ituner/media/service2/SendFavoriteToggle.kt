/*
 * Reports the new favorite value to the caller's ResultReceiver under result code 0.
 */
package com.garlano.ituner.media.service2

import android.os.Bundle
import android.os.ResultReceiver

internal fun sendFavoriteToggle(newValue: Boolean, cb: ResultReceiver) {
    val resultData = Bundle(1)
    resultData.putBoolean("COMMAND_VALUE_TOGGLE_FAVORITE", newValue)
    cb.send(0, resultData)
}
