/*
 * Turns the stored TCF purpose consents into the ad request flag.
 */
package com.garlano.coreprovider.consent

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Reads the consent that a consent platform stores under the IAB TCF keys of the default
 * preferences: without consent to purpose 1 (store and access information on the device), ads are
 * requested non-personalised.
 */
class AdsConsentModule(private val context: Context) {
    fun arePersonalizedAdsDisabled(): Boolean {
        val purposeConsents = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_PurposeConsents", "") ?: ""
        // Character one of the string is purpose 1, and a missing key counts as no consent.
        return !purposeConsents.startsWith("1")
    }
}
