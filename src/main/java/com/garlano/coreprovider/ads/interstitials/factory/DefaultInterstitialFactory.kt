package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration

class DefaultInterstitialFactory(
    private val configurations: List<AdsConfiguration>,
    private val priorities: List<String>
) : InterstitialFactory
