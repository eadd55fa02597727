/*
 * Gives the network order to try and builds each network's app-open ad.
 */
package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AppOpenAdBase

interface AppOpenAdsFactory {
    fun getCurrentNetworksOrder(): List<String>
    fun create(networkName: String): AppOpenAdBase
}
