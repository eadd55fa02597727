/*
 * Gives a ViewPager2 one HomeTabItemFragment per entry of tabsData. Each page's id is the hash
 * code of its tab type, so a page keeps its fragment while that type stays in the list, even when
 * the list is reordered.
 */
package com.tordato.countryradios.screens.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeTabsPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    var tabsData: List<HomeTabData>? = null

    /**
     * With a null or empty tabsData, no id counts as present.
     */
    override fun containsItem(itemId: Long): Boolean {
        if (!tabsData.isNullOrEmpty()) {
            for (tabData: HomeTabData in tabsData!!) {
                if (tabData.mTabType.hashCode().toLong() == itemId) return true
            }
            return false
        } else {
            return false
        }
    }

    override fun createFragment(position: Int): Fragment {
        return HomeTabItemFragment.newInstance(getTabType(position))
    }

    /**
     * Returns -1 when tabsData is null or no entry has that type.
     */
    fun findTabWithType(tabType: String): Int {
        tabsData?.forEachIndexed { index: Int, homeTabData: HomeTabData ->
            if (homeTabData.mTabType == tabType) return index
        }
        return -1
    }

    override fun getItemCount(): Int = tabsData?.size ?: 0

    /**
     * Throws if tabsData is null, which cannot happen while getItemCount reports pages.
     */
    override fun getItemId(position: Int): Long = requireNotNull(tabsData)[position].mTabType.hashCode().toLong()

    fun getItemTitle(position: Int): CharSequence = tabsData?.get(position)?.mName ?: ""

    /**
     * Yields an empty string only when tabsData is null; a position beyond its size still throws.
     */
    fun getTabType(position: Int): String = tabsData?.get(position)?.mTabType ?: ""
}
