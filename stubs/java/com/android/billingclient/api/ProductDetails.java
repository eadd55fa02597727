// Stand-in for Google Play Billing (not served by the registry): the store's details of a product.
package com.android.billingclient.api;

/**
 * Holds no data, unlike Play Billing's ProductDetails, which has the product's id, title and
 * prices.
 */
public final class ProductDetails {
    private ProductDetails() {
    }
}
