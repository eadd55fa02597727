/*
 * Starts the store purchase of the pro SKU (R.string.billing_sku_pro) through BillingModule, and
 * shows a short toast when launchPurchase returns false; proUrl and source are used only in the
 * debug log.
 */
package com.garlano.ituner.billing

import android.app.Activity
import android.widget.Toast
import com.garlano.coreprovider.billing.BillingModule
import com.tordato.radios.ua.R
import timber.log.Timber

object BillingUseCase {
    /**
     * Starts the purchase of the pro version from [source]; when the store cannot be reached the
     * user is told so.
     */
    fun triggerAppPurchase(billingModule: BillingModule, activity: Activity, proUrl: String?, source: String) {
        Timber.d("Purchase of %s requested from %s", proUrl, source)
        if (!billingModule.launchPurchase(activity, activity.getString(R.string.billing_sku_pro))) {
            Toast.makeText(activity, R.string.billing_unavailable, Toast.LENGTH_SHORT).show()
        }
    }
}
