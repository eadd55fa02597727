/*
 * Checks that BillingModule reports a purchase to its listener and that AdsManager then treats ads
 * as removed. launchPurchase must return false under Robolectric, and nothing is bought at that
 * point. The test then feeds onPurchasesUpdated an OK result with a hand-built Purchase for the
 * pro product.
 */
package com.garlano.coreprovider.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.ad.AdsManager
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.tordato.countryradios.AppHost
import com.tordato.countryradios.base.adapters.utils.injectAdsOnGrid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Billing answers unpaid; a purchase (here the test's own call) removes the ads. */
@RunWith(RobolectricTestRunner::class)
class BillingModuleTest {
    @Test
    fun purchaseRemovesAds() {
        val module = BillingModule(AppHost.app())
        val bought = mutableListOf<AppSkuPrice?>()
        module.addPurchaseListener(object : BillingModule.PurchaseListener {
            override fun onAppPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean) { bought.add(appSkuPrice) }
        })
        assertFalse(module.launchPurchase(Robolectric.buildActivity(Activity::class.java).setup().get(), "pro"))
        // Before the update, ads are still in place.
        assertFalse(AdsManager.areAdsRemoved())

        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        module.onPurchasesUpdated(ok, listOf(Purchase("""{"productId":"pro","purchaseState":0}""", "")))

        // single() also proves the listener was called exactly once.
        assertEquals("pro", bought.single()?.sku)
        assertTrue(AdsManager.areAdsRemoved())
        // With ads removed, injecting into a three-item list leaves three items, so no ad entry is
        // added.
        assertEquals(3, injectAdsOnGrid({ AdvancedNativeAd(AppHost.app()) }, listOf(1, 2, 3), 0, 1, 1).size)
    }
}
