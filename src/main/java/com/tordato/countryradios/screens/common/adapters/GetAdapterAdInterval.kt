/*
 * Reads the interval from an integer resource on each call, so it can vary by resource qualifier
 * such as screen size.
 */
package com.tordato.countryradios.screens.common.adapters

import android.content.res.Resources
import com.tordato.radios.ua.R

/** How many content items go between two native ads of a list. */
class GetAdapterAdInterval {
    fun invoke(resources: Resources): Int = resources.getInteger(R.integer.cr_native_ad_interval)
}
