/*
 * valueOf accepts only these three upper-case names; any other name throws
 * IllegalArgumentException.
 */
package com.tordato.countryradios.remoteconfig.radiotitles

/** How grid cells show a station's name: over a translucent band, an opaque band, or not at all. */
enum class TestRadioTitles {
    TRANSLUCENT,
    OPAQUE,
    HIDDEN
}
