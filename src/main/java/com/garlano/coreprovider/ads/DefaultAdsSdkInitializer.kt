package com.garlano.coreprovider.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

object DefaultAdsSdkInitializer {
    @JvmStatic
    fun initSdks(context: Context) {
        MobileAds.initialize(context)
    }
}
