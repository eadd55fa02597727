/*
 * Wraps one findViewById call on the given sheet as a function value, choosing among four view ids
 * by index; every invocation repeats the lookup.
 */
package io.bidmachine.rendering.internal.view.privacy

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tordato.radios.ua.R

// Looks up one of the privacy sheet's views, chosen by index.
class PrivacyViewLookup(
    val privacySheet: g,
    val index: Int
) : () -> Any?{

    override fun invoke(): Any? = with(privacySheet) {
        // Any index other than 0, 1 or 2, including negatives, looks up the title view.
        when (index) {
            0 -> findViewById<LinearLayout>(R.id.bmPrivacySheetActionButtonsContainer)
            1 -> findViewById<View>(R.id.bmPrivacySheetClose)
            2 -> findViewById<TextView>(R.id.bmPrivacySheetSubtitle)
            else -> findViewById<TextView>(R.id.bmPrivacySheetTitle)
        }
    }
}
