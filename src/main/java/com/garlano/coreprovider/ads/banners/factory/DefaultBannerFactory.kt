package com.garlano.coreprovider.ads.banners.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration

class DefaultBannerFactory(
    private val configurations: List<AdsConfiguration>,
    private val priorities: List<String>
) : BannerFactory
