/*
 * Reads the catalogue's home tabs once, on first use of tabs, and answers lookups on that list.
 */
package com.garlano.ituner.repositories

import android.content.Context
import com.garlano.ituner.application.Catalogue

/** The home tabs of the shipped catalogue, in order. */
class HomeTabsRepository(private val context: Context) {
    val tabs: List<Catalogue.HomeTab> by lazy { Catalogue.read(context).home_tabs }

    /**
     * Matches on key, while hasTabOfKind matches on type.
     */
    fun getTabWithType(type: String?): Catalogue.HomeTab? = tabs.firstOrNull { it.key == type }

    fun hasTabOfKind(kind: String): Boolean = tabs.any { it.type == kind }
}
