package com.tordato.countryradios.screens.home.tabitem;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

/**
 * What a screen does with its list's taps: a tap on an item, on a list row's favourite button, and
 * a long press.
 */
public interface HomeTabItemAdapter$OnItemActionListener {
    void onItemClicked(UserSelectable item);

    default void onFavoriteClicked(UserSelectable item) {
    }

    default void onItemLongClicked() {
    }
}
