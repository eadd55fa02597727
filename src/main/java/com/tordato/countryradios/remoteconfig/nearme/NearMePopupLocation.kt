/*
 * Holds a single placement, so valueOf accepts only the name AFTER_PLAY.
 */
package com.tordato.countryradios.remoteconfig.nearme

/** Where the near-me popup shows. */
enum class NearMePopupLocation {
    AFTER_PLAY
}
