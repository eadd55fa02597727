/*
 * Turns the catalogue's home tabs into the pager's tab data, one per tab in the same order,
 * keeping each tab's key and name.
 */
package com.tordato.countryradios.screens.home

import android.content.Context
import com.garlano.ituner.application.Catalogue

/** A home tab as the pager shows it: its type (the tab's key) and its title. */
class HomeTabData(val mTabType: String, val mName: CharSequence?) {
    companion object {
        fun parseTabs(context: Context, tabs: List<Catalogue.HomeTab>): List<HomeTabData> =
            tabs.map { HomeTabData(it.key, it.name) }
    }
}
