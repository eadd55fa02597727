/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it as a
 * warning; that pass is abandoned and the next layout starts fresh.
 */
package com.tordato.countryradios.base.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

/**
 * A grid layout manager that survives the adapter changing under a running layout (the lists
 * swap their items and ad slots at once): the inconsistency is logged instead of crashing.
 */
class WrapContentGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Only this exception is caught; any other still propagates.
            Timber.w(e, "Inconsistent list layout")
        }
    }
}
