/*
 * Callback of AppOpenAdBase.load; on success it hands back the loaded ad.
 */
package com.garlano.coreprovider.ads.appopen

interface AppOpenAdLoadListener {
    fun onLoadError()
    fun onLoadSuccess(appOpenAdBase: AppOpenAdBase)
}
