/*
 * Adapts the shared CountryRadiosAdapter for search results, passing context and span count
 * straight through unchanged.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter

class SearchAdapter(context: Context, spanCount: Int) : CountryRadiosAdapter(context, spanCount) {

    /**
     * Always reports order 0.
     */
    override fun getOrder(): Int {
        return 0
    }

}
