/*
 * Wraps one Play Billing client. startConnection opens it, launchPurchase needs it ready and opens
 * the store flow, and the client sends results back to onPurchasesUpdated, which passes a
 * completed purchase to onPurchased. Listeners may register and unregister at any time.
 */
package com.garlano.coreprovider.billing

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.ad.AdsManager
import com.tordato.radios.ua.R
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The in-app purchase that removes the ads. A completed purchase sets the "did buy" flag, tells
 * the ads and then every purchase listener.
 */
class BillingModule(context: Context) : PurchasesUpdatedListener {
    fun interface PurchaseListener {
        fun onAppPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean)
    }

    /**
     * Only the application context is kept, so the long-lived client holds no activity.
     */
    private val context = context.applicationContext
    /**
     * The copy-on-write list lets a listener add or remove listeners while onPurchased is
     * iterating.
     */
    private val listeners = CopyOnWriteArrayList<PurchaseListener>()
    private val client = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build()

    fun addPurchaseListener(listener: PurchaseListener) {
        // addIfAbsent keeps a listener that is added twice from being called twice.
        listeners.addIfAbsent(listener)
    }

    fun removePurchaseListener(listener: PurchaseListener) {
        listeners.remove(listener)
    }

    fun startConnection() {
        // The state callbacks only log; isReady, which launchPurchase checks, shows whether setup
        // connected.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Timber.d("Billing setup finished: %d %s", billingResult.responseCode, billingResult.debugMessage)
            }

            override fun onBillingServiceDisconnected() {
                Timber.d("Billing service disconnected")
            }
        })
    }

    /**
     * Starts the purchase of [sku]: the store's details of the product, then its purchase flow over
     * [activity]; false when the store cannot be reached.
     */
    fun launchPurchase(activity: Activity, sku: String): Boolean {
        // Without a ready client nothing is queried; a true result below means only that the query
        // was sent.
        if (!client.isReady) {
            Timber.w("Billing is not available, cannot buy %s from %s", sku, activity.localClassName)
            return false
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build()
        // With no details, for example for an unknown product id, it logs and opens no flow.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { result, details ->
            val productDetails = details.firstOrNull()
                ?: return@queryProductDetailsAsync Timber.w("No details of %s: %d", sku, result.responseCode)
            val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build()
            client.launchBillingFlow(activity, params)
        }
        return true
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Non-OK codes, such as a user cancel, and a null list end here with no change.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            Timber.d("No purchase: %d", billingResult.responseCode)
            return
        }
        // Only the first purchase in the PURCHASED state counts; pending ones are skipped, and
        // updates here are never restores.
        purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.let {
            onPurchased(AppSkuPrice(it.products.firstOrNull() ?: "", null), false)
        }
    }

    /**
     * The flag is saved and the ads are told before any listener runs.
     */
    private fun onPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.pref_key_other_did_buy_inapp), true).apply()
        AdsManager.onInAppPurchased()
        listeners.forEach { it.onAppPurchased(appSkuPrice, isRestore) }
    }
}
