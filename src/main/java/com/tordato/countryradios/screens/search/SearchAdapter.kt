package com.tordato.countryradios.screens.search

import android.content.Context
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter

class SearchAdapter(context: Context, type: Int) : CountryRadiosAdapter(context, type) {

    /**
     * Always reports order 0, whatever type is passed in.
     */
    override fun getOrder(): Int {
        return 0
    }

}
