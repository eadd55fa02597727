/*
 * Builds a Balloon tied to MainActivity, shows it above the anchor and returns it, so the caller
 * can dismiss it early.
 */
package com.tordato.countryradios.screens.common.tooltips

import android.view.View
import androidx.annotation.DrawableRes
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ua.R

/** Shows a once-only balloon over a bottom tab; tapping it runs [onClick] and closes it. */
object TooltipNavigation {

    fun showTooltip(
        activity: MainActivity,
        message: String,
        @DrawableRes icon: Int,
        anchor: View,
        preferenceName: String,
        onClick: () -> Unit
    ): Balloon {
        // lateinit lets the click listener refer to the balloon before build returns. It is
        // assigned before any click can happen.
        lateinit var balloon: Balloon
        balloon = Balloon.Builder(activity)
            .setText(message)
            .setIconDrawableResource(icon)
            .setBackgroundColorResource(R.color.colorPrimaryDark)
            .setTextColorResource(android.R.color.white)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setPreferenceName(preferenceName)
            .setShowCounts(1)
            .setLifecycleOwner(activity)
            .setOnBalloonClickListener { _: View ->
                onClick()
                balloon.dismiss()
            }
            .build()
        // With setShowCounts(1) and the preference name, Balloon remembers the display, so later
        // calls with the same name show nothing. The lifecycle owner dismisses it when the
        // activity is destroyed.
        balloon.showAlignTop(anchor)
        return balloon
    }
}
