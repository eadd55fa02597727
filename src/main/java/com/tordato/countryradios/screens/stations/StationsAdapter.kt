package com.tordato.countryradios.screens.stations

import android.content.Context
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter

/** The stations of the chosen region. */
class StationsAdapter(context: Context, spanCount: Int) : CountryRadiosAdapter(context, spanCount)
