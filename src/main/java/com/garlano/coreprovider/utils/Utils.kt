/*
 * Screen helpers that Java and Kotlin callers can both use.
 */
package com.garlano.coreprovider.utils

import android.content.Context
import android.content.res.Configuration

object Utils {
    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Divides by the display density, then rounds: 100 px at density 2.625 gives 38.1, so 38 dp.
     */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int =
        Math.round(px / context.resources.displayMetrics.density)
}
