/*
 * Lets native ad code read or replace the network order and build each network's request.
 */
package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.natives.NativeAdRequest

interface NativeAdsFactory {
    /** Network keys in load order. */
    var currentNetworksOrder: List<String>

    fun createNative(networkName: String): NativeAdRequest
}
