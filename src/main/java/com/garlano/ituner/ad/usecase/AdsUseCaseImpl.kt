/*
 * Builds the app's ad factories once, at construction, from AdMob unit IDs read out of the
 * application's metadata bundle, and lets Firebase Remote Config reorder the networks tried for
 * native ads. The banner, interstitial and native factories each get a premium and a standard
 * configuration plus a fixed priority list, while the app-open factory gets one configuration.
 * updateRemoteConfig replaces currentNetworksOrder on the native factory, so native loads started
 * after it use the remote order, and earlier ones use whatever order the factory started with.
 */
package com.garlano.ituner.ad.usecase

import android.content.Context

import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.appopen.factory.DefaultAppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.banners.factory.DefaultBannerFactory
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.interstitials.factory.DefaultInterstitialFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.DefaultNativeAdsFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory
import com.garlano.ituner.MyApplication
import com.garlano.itunerlib.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import timber.log.Timber

class AdsUseCaseImpl(private val applicationContext: Context) : AdsUseCase {

    /**
     * The key strings here match the first argument of the configurations below, and each priority
     * list puts the premium network ahead of the standard one.
     */
    private companion object {

        @Deprecated("")
        const val NETWORK_ADMOB = "admob"

        @Deprecated("")
        const val NETWORK_ADMOB_PREMIUM = "admob_premium"

        @Deprecated("")
        val INTERSTITIAL_PRIORITIES = listOf(
            NETWORK_ADMOB_PREMIUM,
            NETWORK_ADMOB
        )

        @Deprecated("")
        val BANNER_PRIORITIES = listOf(
            NETWORK_ADMOB_PREMIUM,
            NETWORK_ADMOB
        )

        @Deprecated("")
        val NATIVE_PRIORITIES = listOf(
            NETWORK_ADMOB_PREMIUM,
            NETWORK_ADMOB
        )
    }

    override val bannerFactory: BannerFactory
    override val interstitialFactory: InterstitialFactory
    override val nativeAdsFactory: NativeAdsFactory
    override val appOpenAdsFactory: AppOpenAdsFactory

    /**
     * Each builder reads MyApplication's metadata bundle, so the application instance must exist
     * before this class is constructed.
     */
    init {
        bannerFactory = buildBannerFactory()
        interstitialFactory = buildInterstitialFactory()
        nativeAdsFactory = buildNativeAdsFactory()
        appOpenAdsFactory = buildAppOpenFactory()
    }

    private fun buildAppOpenFactory(): AppOpenAdsFactory {
        // The manifest key names a metadata entry; if the entry is absent, the unit ID becomes an
        // empty string instead of null.
        val medRelease = AdsConfiguration(
            "admob",
            0,
            MyApplication.getInstance().metadataBundle.getString(
                applicationContext.getString(R.string.manifest_key_pub_admob_app_open)
            ) ?: ""
        )

        val medDebug = AdsConfiguration(
            "testAdmob",
            0,
            "ca-app-pub-3940256099942544/1033173712"
        )

        return DefaultAppOpenAdsFactory(medRelease)
    }

    /**
     * Builds a premium and a standard banner configuration the same way as app open, one unit ID
     * per manifest key.
     */
    private fun buildBannerFactory(): BannerFactory {
        val metadataBundle = MyApplication.getInstance().metadataBundle
        val premiumConfiguration = AdsConfiguration(
            "admob_premium",
            0,
            metadataBundle.getString(
                applicationContext.getString(R.string.manifest_key_pub_admob_banner_premium)
            ) ?: ""
        )
        val standardConfiguration = AdsConfiguration(
            "admob",
            0,
            metadataBundle.getString(
                applicationContext.getString(R.string.manifest_key_pub_admob_banner)
            ) ?: ""
        )

        // The configurations and BANNER_PRIORITIES share the keys admob_premium and admob, which
        // pairs each priority entry with a unit ID.
        return DefaultBannerFactory(
            listOf(premiumConfiguration, standardConfiguration),
            BANNER_PRIORITIES
        )
    }

    private fun buildInterstitialFactory(): InterstitialFactory {
        val metadataBundle = MyApplication.getInstance().metadataBundle
        val premiumConfiguration = AdsConfiguration(
            "admob_premium",
            0,
            metadataBundle.getString(
                applicationContext.getString(R.string.manifest_key_pub_admob_interstitial_premium)
            ) ?: ""
        )

        val standardConfiguration = AdsConfiguration(
            "admob",
            0,
            metadataBundle.getString(
                applicationContext.getString(R.string.manifest_key_pub_admob_interstitial)
            ) ?: ""
        )

        // The premium configuration is listed first, matching its position in
        // INTERSTITIAL_PRIORITIES.
        return DefaultInterstitialFactory(
            listOf(premiumConfiguration, standardConfiguration),
            INTERSTITIAL_PRIORITIES
        )
    }

    private fun buildNativeAdsFactory(): NativeAdsFactory {
        val metadataBundle = MyApplication.getInstance().metadataBundle
        val premiumConfiguration = AdsConfiguration(
            "admob_premium",
            0,
            metadataBundle.getString(
                applicationContext.getString(R.string.manifest_key_pub_admob_native_premium)
            ) ?: ""
        )

        val standardConfiguration = AdsConfiguration(
            "admob",
            0,
            metadataBundle.getString(
                applicationContext.getString(R.string.manifest_key_pub_admob_native)
            ) ?: ""
        )

        // NATIVE_PRIORITIES is only the starting order; changeNetworksLoadOrder can later
        // overwrite currentNetworksOrder on this factory.
        return DefaultNativeAdsFactory(
            listOf(premiumConfiguration, standardConfiguration),
            NATIVE_PRIORITIES
        )
    }

    /**
     * Hands SDK startup to DefaultAdsSdkInitializer along with the application context this class
     * holds.
     */
    override fun initAdSdks() {
        DefaultAdsSdkInitializer.initSdks(applicationContext)
    }

    override fun updateRemoteConfig() {
        // Uses the values currently active in the Remote Config singleton; nothing is fetched
        // here.
        changeNetworksLoadOrder(FirebaseRemoteConfig.getInstance())
    }

    /**
     * For example, the remote value " admob , ,admob_premium" splits into three parts and trims to
     * admob, an empty entry and admob_premium. The empty entry is filtered out, so the native
     * order becomes admob then admob_premium.
     */
    private fun changeNetworksLoadOrder(firebaseRemoteConfig: FirebaseRemoteConfig) {
        try {
            firebaseRemoteConfig.getString("HUAWEI_ADS_SELECT_NATIVES_V2").run {
                split(",")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .let { networkKeys ->
                        nativeAdsFactory.currentNetworksOrder = networkKeys
                    }
            }
        } catch (e: Exception) {
            // Assigning the order is the last step, so an exception thrown while reading or
            // parsing the value leaves the existing order unchanged; any exception is only logged.
            Timber.e(e, "Error selecting natives")
        }
    }
}
