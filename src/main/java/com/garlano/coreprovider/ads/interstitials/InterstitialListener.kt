/*
 * Callback of InterstitialBase for the load result and for dismissal.
 */
package com.garlano.coreprovider.ads.interstitials

interface InterstitialListener {
    fun onLoadSuccess()
    fun onLoadError()
    fun onDismiss()
}
