/*
 * Declares the four ad factories (banner, interstitial, native, app-open) and two actions whose
 * work belongs to the implementation; AdsManager.adsUseCase holds the app's single AdsUseCaseImpl.
 */
package com.garlano.ituner.ad.usecase

import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory

interface AdsUseCase {
    val bannerFactory: BannerFactory
    val interstitialFactory: InterstitialFactory
    val nativeAdsFactory: NativeAdsFactory
    val appOpenAdsFactory: AppOpenAdsFactory
    fun initAdSdks()
    fun updateRemoteConfig()
}
