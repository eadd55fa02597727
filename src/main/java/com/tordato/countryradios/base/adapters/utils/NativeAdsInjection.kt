/*
 * Builds the mixed list that the station adapters show, in one pass that counts the items since
 * the last ad and the grid cells used so far.
 */
@file:JvmName("NativeAdsInjection")

package com.tordato.countryradios.base.adapters.utils

import com.garlano.ituner.ad.AdsManager
import com.garlano.ituner.ad.natives.AdvancedNativeAd

/**
 * Wraps [items] and puts a native ad slot from [newAd] after every [adInterval] items. On a grid
 * of [spanCount] columns (items one cell each) a slot of [adSpanSize] cells goes only where a row
 * starts, so it is moved after the row that the interval ends in; a list passes 0. No slot follows
 * the last item, and none is put in when the interval is not positive or the ads are removed.
 */
fun injectAdsOnGrid(
    newAd: () -> AdvancedNativeAd,
    items: List<Any?>,
    spanCount: Int,
    adSpanSize: Int,
    adInterval: Int
): List<ItemNativeAdUnion> {
    val result = ArrayList<ItemNativeAdUnion>(items.size)
    // AdsManager is asked once per build.
    val withAds = adInterval > 0 && !AdsManager.areAdsRemoved()
    var itemsSinceAd = 0
    var usedCells = 0
    for (item in items) {
        // The short-circuit keeps % away from a spanCount of 0. With spanCount 3 and interval 4,
        // four items use 4 cells and 4 % 3 is not 0, so the slot waits until six items fill two
        // rows.
        val rowStarts = spanCount <= 0 || usedCells % spanCount == 0
        if (withAds && itemsSinceAd >= adInterval && rowStarts) {
            result.add(ItemNativeAdUnion.NativeAd(newAd()))
            // A list adds no cells, so every position counts as a row start.
            usedCells += if (spanCount <= 0) 0 else adSpanSize
            itemsSinceAd = 0
        }
        result.add(ItemNativeAdUnion.Item(item))
        itemsSinceAd++
        usedCells++
    }
    return result
}
