/*
 * Builds a fresh RemoteParams from the Remote Config singleton every time remoteParams is read.
 * Nothing is cached, so values activated since the last read apply on the next one.
 */
package com.tordato.countryradios.common

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The rate prompt's remote parameters, from Remote Config (res/xml/remote_config_defaults.xml). */
object AppRaterUtils {
    class RemoteParams(val enabled: Boolean, val zappingCount: Int, val minimumSessions: Int)

    val remoteParams: RemoteParams
        get() {
            val config = FirebaseRemoteConfig.getInstance()
            return RemoteParams(
                config.getBoolean("APP_RATER_ENABLED"),
                config.getLong("APP_RATER_ZAPPING_COUNT").toInt(),
                config.getLong("APP_RATER_MINIMUM_SESSIONS").toInt()
            )
        }
}
