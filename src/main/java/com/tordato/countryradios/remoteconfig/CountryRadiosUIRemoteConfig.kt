/*
 * Reads the favourites button switch from the Remote Config singleton on every call; nothing is
 * cached here.
 */
package com.tordato.countryradios.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The remote-config switches of the app's screens. */
class CountryRadiosUIRemoteConfig {
    fun isFavoritesButtonEnabled(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("FAVORITES_BUTTON_ENABLED")
}
