package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration

class DefaultNativeAdsFactory(
    private val configurations: List<AdsConfiguration>,
    priorities: List<String>
) : NativeAdsFactory {
    override var currentNetworksOrder: List<String> = priorities
}
