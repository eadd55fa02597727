package com.garlano.coreprovider.billing.model

/** A purchased product; [price] is null when the store did not give it. */
data class AppSkuPrice(val sku: String, val price: String?)
