/*
 * The three header choices; the enum carries no data beyond each constant.
 */
package com.tordato.countryradios.base.customviews

/** Which header MainActivityDynamicHeader inflates, as remote config chooses it. */
enum class HeaderVersion {
    WithFavoritesNormal,
    WithFavoritesGold,
    WithoutFavorites
}
