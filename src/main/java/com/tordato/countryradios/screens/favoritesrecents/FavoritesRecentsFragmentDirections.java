package com.tordato.countryradios.screens.favoritesrecents;

import com.connectivityassistant.bh;

/**
 * Abstract, so it is never instantiated. Only the static Companion, created once at class load, is
 * used.
 */
public abstract class FavoritesRecentsFragmentDirections {
    public static final bh Companion = new bh(11, 0);
}
