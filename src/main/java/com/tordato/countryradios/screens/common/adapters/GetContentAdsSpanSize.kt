/*
 * Reads the grid's total columns from resources on every call, then picks the span from the mode.
 */
package com.tordato.countryradios.screens.common.adapters

import android.content.res.Resources
import com.tordato.radios.ua.R

/**
 * Cells an entry takes in the list's grid of v_best_span_total columns: a whole row in list mode;
 * in grid mode a content cell takes [gridSpan] columns (an ad, the whole row).
 */
class GetContentAdsSpanSize(private val gridSpan: Int?) {
    fun invoke(resources: Resources, isGridModeEnabled: Boolean): Int {
        val total = resources.getInteger(R.integer.v_best_span_total)
        // With a total of 4 and gridSpan 2, grid mode gives 2 and list mode gives 4. A null
        // gridSpan gives the whole row, 4, in both modes.
        return if (isGridModeEnabled) gridSpan ?: total else total
    }
}
