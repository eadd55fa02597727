package com.garlano.coreprovider.ads.natives.factory

interface NativeAdsFactory {
    /** Network keys in load order. */
    var currentNetworksOrder: List<String>
}
