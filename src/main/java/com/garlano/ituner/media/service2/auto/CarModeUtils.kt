package com.garlano.ituner.media.service2.auto

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/** Whether the device shows the car UI (Android Auto projection or a car dock). */
object CarModeUtils {
    @JvmStatic
    fun isCarUiMode(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)?.currentModeType == Configuration.UI_MODE_TYPE_CAR
}
