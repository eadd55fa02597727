package com.garlano.coreprovider.ads.factories

/** An ad unit of one network; [network] is the key that the priority lists name. */
data class AdsConfiguration(val network: String, val priority: Int, val adUnitId: String)
