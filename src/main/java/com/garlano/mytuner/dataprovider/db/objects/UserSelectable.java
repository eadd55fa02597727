/*
 * Lets favourites and recents treat radios, podcasts and episodes alike, turning
 * NavigationEntityItem's Context-taking accessors into plain strings for storage and lists.
 */
package com.garlano.mytuner.dataprovider.db.objects;

/**
 * An item the user can keep as a favourite or a recent: a radio, a podcast or a podcast episode.
 * getSelectedEntityType() is the kind stored with the selection (see UserSelectedEntity).
 */
public interface UserSelectable extends NavigationEntityItem {
    int getSelectedEntityType();

    default String getTitle() {
        // Passes a null Context; a null title stays null.
        CharSequence title = getTitle(null);
        return title != null ? title.toString() : null;
    }

    /** The image address, empty when the item has none (the lists then keep the placeholder). */
    default String getImageURL() {
        String url = getImageURL(false);
        return url != null ? url : "";
    }

    default String getSubTitle(UserLocation location) {
        // The cast picks the Context overload, since a bare null would also fit
        // getSubTitle(UserLocation).
        CharSequence subTitle = getSubTitle((android.content.Context) null);
        return subTitle != null ? subTitle.toString() : null;
    }
}
