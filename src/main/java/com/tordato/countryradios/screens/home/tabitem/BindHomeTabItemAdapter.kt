/*
 * Wires a home-tab adapter to a RecyclerView. The adapter and the grid layout manager are built
 * from one span count read from resources, and the layout manager asks the adapter for each
 * position's span. Both must therefore keep to that same count.
 */
package com.tordato.countryradios.screens.home.tabitem

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.inflater
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize
import com.tordato.radios.ua.R

/**
 * Makes a home-tab adapter and puts it on [recyclerView] with a grid of v_best_span_total columns:
 * a grid cell takes one column, a list row and an ad the whole row.
 */
fun bindHomeTabItemAdapter(context: Context, recyclerView: RecyclerView): HomeTabItemAdapter {
    val spanCount = context.resources.getInteger(R.integer.v_best_span_total)
    val adapter = HomeTabItemAdapter(
        context.inflater,
        ContextCompat.getDrawable(context, R.drawable.cr_item_placeholder)!!,
        spanCount,
        GetContentAdsSpanSize(null),
        GetContentAdsSpanSize(context.resources.getInteger(R.integer.v_best_span_grid)),
        GetAdapterAdInterval(),
        null
    )
    val layoutManager = WrapContentGridLayoutManager(context, spanCount)
    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Each position's width in columns comes from the adapter, so the grid follows whatever
        // the adapter reports for that row.
        override fun getSpanSize(position: Int): Int = adapter.getSpanSize(position)
    }
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    return adapter
}
