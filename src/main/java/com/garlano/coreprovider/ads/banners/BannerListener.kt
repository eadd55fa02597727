/*
 * Callback of BannerBase.load for success or failure.
 */
package com.garlano.coreprovider.ads.banners

interface BannerListener {
    fun onLoadSuccess()
    fun onLoadError()
}
