package com.garlano.mytuner.dataprovider.db.objects;

/**
 * An item the user can keep as a favourite or a recent: a radio, a podcast or a podcast episode.
 * getSelectedEntityType() is the kind stored with the selection (see UserSelectedEntity).
 */
public interface UserSelectable extends NavigationEntityItem {
    int getSelectedEntityType();

    default String getTitle() {
        CharSequence title = getTitle(null);
        return title != null ? title.toString() : null;
    }

    default String getImageURL() {
        return getImageURL(false);
    }

    default String getSubTitle(UserLocation location) {
        CharSequence subTitle = getSubTitle((android.content.Context) null);
        return subTitle != null ? subTitle.toString() : null;
    }
}
