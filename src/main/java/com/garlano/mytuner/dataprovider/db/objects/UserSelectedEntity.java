/*
 * Stores and reads the user's favourites and recents as greenDAO GDAOUserSelectedEntity rows. A
 * UserSelectable is saved with its object id, selection type, kind and the current time.
 * toggleAsFavoriteAndSync and addRecent write rows, getAll reads rows back as wrappers, and
 * getObject turns a row into the catalogue object again. find builds a fresh query for each call,
 * so nothing but the database is shared between calls.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A favourite or a recent as stored: the selected object's id, the selection type (favourite or
 * recent), the object's kind (UserSelectable.getSelectedEntityType()) and the time it was chosen.
 */
public class UserSelectedEntity {
    /**
     * These numbers are what the rows hold; changing one makes existing rows read as another type
     * or kind.
     */
    public static final int TYPE_FAVORITE = 0;
    public static final int TYPE_RECENT = 1;
    public static final int SUBTYPE_RADIO = 0;
    public static final int SUBTYPE_PODCAST_EPISODE = 1;
    public static final int SUBTYPE_PODCAST = 2;
    /** Every kind of object a selection can point at. */
    public static final int[] SELECTION_TYPES = {SUBTYPE_RADIO, SUBTYPE_PODCAST_EPISODE, SUBTYPE_PODCAST};
    /** Broadcast after a favourite or recent changed. */
    public static final String EVENT_USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE";

    private final GDAOUserSelectedEntity mDbEntity;

    /**
     * Only the static readers build wrappers, each around a row loaded from the database.
     */
    private UserSelectedEntity(GDAOUserSelectedEntity dbEntity) {
        mDbEntity = dbEntity;
    }

    /** The selections of one type for the given kinds, newest first. */
    public static List<UserSelectedEntity> getAll(DaoSession session, int type, int[] subtypes) {
        // greenDAO's in() takes Objects, so the kinds are boxed into a list; all three kinds give
        // [0, 1, 2].
        List<Object> kinds = new ArrayList<>();
        for (int subtype : subtypes) kinds.add(subtype);
        QueryBuilder<GDAOUserSelectedEntity> qb = session.getGDAOUserSelectedEntityDao().queryBuilder()
                .where(GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                        GDAOUserSelectedEntityDao.Properties.Subtype.in(kinds))
                .orderDesc(GDAOUserSelectedEntityDao.Properties.Timestamp);
        List<UserSelectedEntity> result = new ArrayList<>();
        for (GDAOUserSelectedEntity dbEntity : qb.list()) result.add(new UserSelectedEntity(dbEntity));
        return result;
    }

    public static boolean isFavorite(DaoSession session, UserSelectable selectable) {
        // Counts the rows with this id, the favourite type and this item's kind.
        return find(session, TYPE_FAVORITE, selectable).count() > 0;
    }

    /**
     * Adds the item to the favourites, or takes it out when it is one, and tells the app's
     * screens. Returns whether it is a favourite afterwards.
     */
    public static boolean toggleAsFavoriteAndSync(Context context, DaoSession session, UserSelectable selectable) {
        // The new state is the opposite of the stored one: an item not yet stored becomes a
        // favourite.
        boolean favorite = !isFavorite(session, selectable);
        if (favorite) {
            save(session, TYPE_FAVORITE, selectable);
        } else {
            // Deletes every matching row in one statement.
            find(session, TYPE_FAVORITE, selectable).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Without a Context the database still changes, but no screen is told.
        if (context != null) EventsHelper.sendEvent(context, EVENT_USER_SELECTED_UPDATE);
        return favorite;
    }

    /** Stores the item as just played (a recent already stored gets the new time). */
    public static void addRecent(DaoSession session, UserSelectable selectable) {
        save(session, TYPE_RECENT, selectable);
    }

    private static void save(DaoSession session, int type, UserSelectable selectable) {
        // insertOrReplace overwrites a row with the same key instead of failing, and the time is
        // taken now in milliseconds.
        session.getGDAOUserSelectedEntityDao().insertOrReplace(new GDAOUserSelectedEntity(selectable.getObjectId(),
                type, selectable.getSelectedEntityType(), System.currentTimeMillis()));
    }

    private static QueryBuilder<GDAOUserSelectedEntity> find(DaoSession session, int type, UserSelectable selectable) {
        // Id, type and kind must all match, so a radio and a podcast that share an id count
        // separately.
        return session.getGDAOUserSelectedEntityDao().queryBuilder()
                .where(GDAOUserSelectedEntityDao.Properties.Id.eq(selectable.getObjectId()),
                        GDAOUserSelectedEntityDao.Properties.Type.eq(type),
                        GDAOUserSelectedEntityDao.Properties.Subtype.eq(selectable.getSelectedEntityType()));
    }

    /** The selected radio, podcast or episode, or null when it is no longer in the catalogue. */
    public UserSelectable getObject(DaoSession session) {
        long id = mDbEntity.getId();
        // The stored kind picks the lookup; a kind outside SELECTION_TYPES gives null, just like
        // an item that is gone.
        switch (mDbEntity.getSubtype()) {
            case SUBTYPE_RADIO:
                return Radio.get(session, id);
            case SUBTYPE_PODCAST_EPISODE:
                return Podcast.getEpisode(session, id);
            case SUBTYPE_PODCAST:
                return Podcast.get(session, id);
            default:
                return null;
        }
    }

    public boolean isFavorite() {
        return mDbEntity.getType() == TYPE_FAVORITE;
    }

    public boolean isRecent() {
        return mDbEntity.getType() == TYPE_RECENT;
    }

    public long getTimestamp() {
        return mDbEntity.getTimestamp();
    }
}
