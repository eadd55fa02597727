/*
 * Checks where injectAdsOnGrid puts native-ad entries among list items. It also checks that an
 * adapter built on ContentNativeAdsAdapter reports and binds the ad type at that slot, and that
 * the station grid sizes the ad to a whole row.
 */
package com.tordato.countryradios.base.adapters.utils

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.tordato.countryradios.AppHost
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Ad slots land after every interval of items (on a grid where a row starts) and fill. */
@RunWith(RobolectricTestRunner::class)
class NativeAdsInjectionTest {
    /**
     * Injects ads into the seven items 1..7 and returns the indexes of the ad entries in the
     * result, so each earlier ad shifts the later indexes by one.
     */
    private fun adPositions(spanCount: Int, adSpan: Int, interval: Int) =
        injectAdsOnGrid({ AdvancedNativeAd(AppHost.app()) }, (1..7).toList(), spanCount, adSpan, interval)
            .withIndex().filter { it.value is ItemNativeAdUnion.NativeAd }.map { it.index }

    @Test
    fun slotsAtComputedPositions() {
        // With an ad after every 3 items, the list reads 1,2,3,ad,4,5,6,ad,7, which puts the ads
        // at 3 and 7.
        assertEquals(listOf(3, 7), adPositions(0, 1, 3))
        // With 2 columns, index 3 is mid-row, so the slot moves to 4, where a row starts.
        assertEquals(listOf(4), adPositions(2, 2, 3))
        // An interval of 0 injects nothing.
        assertEquals(emptyList<Int>(), adPositions(0, 1, 0))
    }

    @Test
    fun adapterSlotShowsLoadedNative() {
        val adapter = object : ContentNativeAdsAdapter() {
            override fun getAdSpanSize(resources: Resources) = 1
            override fun getContentSpanSize(resources: Resources) = 1
            override fun getContentViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, listPosition: Int) = Unit
            override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, listPosition: Int, payloads: List<Any?>) = false
            override fun injectNativeAds(context: Context, list: List<Any?>): List<Any?> = injectAdsOnGrid({ AdvancedNativeAd(context) }, list, 0, 1, 3)
            override fun onContentItemsChanged() = Unit
            override fun getContentViewType() = 2
        }
        adapter.refreshLayoutForNativeAds(AppHost.app())
        adapter.replaceItems((1..4).toList())
        // Four items with an interval of 3 give five positions, with the ad at 3.
        assertEquals(listOf(2, 2, 2, ContentNativeAdsAdapter.AD_VIEW_TYPE, 2), (0..4).map { adapter.getItemViewType(it) })

        val holder = adapter.onCreateViewHolder(FrameLayout(AppHost.app()), ContentNativeAdsAdapter.AD_VIEW_TYPE)
        adapter.onBindViewHolder(holder, 3)
        // Runs the posted main-thread work so the ad's loaded content is bound before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Native ad · Open", ((holder.itemView as ViewGroup).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun stationGridAdSlotSpansTheRow() {
        val adapter = CountryRadiosAdapter(AppHost.app(), 3)
        adapter.reorderItems(false)
        adapter.replaceItems((1..6).toList())
        // With six items and a 3-wide row, the ad after the third item takes span 3 and the
        // stations take span 1.
        val spans = (0 until adapter.itemCount).map { adapter.getSpanSize(it) }
        assertEquals(listOf(1, 1, 1, 3, 1, 1, 1), spans)
    }
}
