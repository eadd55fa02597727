package com.tordato.countryradios.screens.favoritesrecents;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.tordato.radios.ua.R;

/**
 * Abstract, so it is never instantiated. Only the static Companion, created once at class load, is
 * used.
 */
public abstract class FavoritesRecentsFragmentDirections {
    public static final Actions Companion = new Actions();

    /** The navigation graph's actions from the favourites and recents screen. */
    public static final class Actions {
        private Actions() {
        }

        /** The favourites page, where a long press reorders them. */
        public NavDirections actionGlobalToReorderFavorites() {
            return new ActionOnlyNavDirections(R.id.action_global_to_reorder_favorites);
        }
    }
}
