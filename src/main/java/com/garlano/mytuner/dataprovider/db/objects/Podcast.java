/*
 * Wraps a greenDAO podcast row as a UserSelectable: identity, titles, image and rank are read
 * straight from the row. Episodes are loaded by podcast id and turned into PodcastEpisode objects
 * that carry the podcast's id and artwork. Equality and hashing go by id alone, so two wrappers of
 * the same row count as one in sets and in distinct.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcast;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastEpisode;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastEpisodeDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;

import java.util.ArrayList;
import java.util.List;

/** Wraps one podcast row. */
public class Podcast implements UserSelectable {
    private static final long serialVersionUID = 1L;

    private final GDAOPodcast mDbPodcast;

    public Podcast(GDAOPodcast dbPodcast) {
        mDbPodcast = dbPodcast;
    }

    public static Podcast get(DaoSession session, long podcastId) {
        GDAOPodcast dbPodcast = session.getGDAOPodcastDao().load(podcastId);
        // Gives null for an unknown id rather than a wrapper around null.
        return dbPodcast != null ? new Podcast(dbPodcast) : null;
    }

    /** The episode with this id, tied to its podcast, or null. */
    public static PodcastEpisode getEpisode(DaoSession session, long episodeId) {
        GDAOPodcastEpisode dbEpisode = session.getGDAOPodcastEpisodeDao().load(episodeId);
        if (dbEpisode == null) return null;
        // Loads the parent podcast so that the episode gets its id and artwork; an episode whose
        // podcast row is missing yields null.
        Podcast podcast = get(session, dbEpisode.getPodcast());
        return podcast != null ? podcast.toEpisode(dbEpisode) : null;
    }

    /** The podcast's episodes by rank. */
    public List<PodcastEpisode> getEpisodes(DaoSession session) {
        List<PodcastEpisode> episodes = new ArrayList<>();
        // Sorted by rank ascending; SQLite places null ranks first in ascending order.
        for (GDAOPodcastEpisode dbEpisode : session.getGDAOPodcastEpisodeDao().queryBuilder()
                .where(GDAOPodcastEpisodeDao.Properties.Podcast.eq(getId()))
                .orderAsc(GDAOPodcastEpisodeDao.Properties.Rank).list()) {
            episodes.add(toEpisode(dbEpisode));
        }
        return episodes;
    }

    private PodcastEpisode toEpisode(GDAOPodcastEpisode dbEpisode) {
        PodcastEpisode episode = new PodcastEpisode();
        episode.mId = dbEpisode.getId();
        episode.mTitle = dbEpisode.getTitle();
        // Stored like stream addresses: the host comes from the stream server setting.
        episode.mMediaUrl = GDAOStream.resolveStreamHost(dbEpisode.getMedia_url());
        episode.mParsedDateSeconds = dbEpisode.getParsed_date();
        // A null rank becomes 0, so the episode's ranking never holds null.
        episode.mRanking = dbEpisode.getRank() != null ? dbEpisode.getRank() : 0;
        // The podcast id and artwork are copied from this wrapper, so toEpisode has to be called
        // on the podcast that owns the row.
        episode.setPodcastData(getId(), getArtworkUrl());
        return episode;
    }

    public long getId() {
        return mDbPodcast.getId();
    }

    public String getName() {
        return mDbPodcast.getName();
    }

    public String getDescription() {
        return mDbPodcast.getDescription();
    }

    public String getArtworkUrl() {
        return mDbPodcast.getArtwork_url();
    }

    @Override
    public int getSelectedEntityType() {
        // Marks the selection with the podcast subtype of UserSelectedEntity.
        return UserSelectedEntity.SUBTYPE_PODCAST;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String getImageURL(boolean isAndroidTv) {
        return getArtworkUrl();
    }

    @Override
    public String getImageURL(boolean isAndroidTv, int imageSize) {
        // Returns the same artwork at every size and for every screen kind; imageSize is not
        // applied.
        return getArtworkUrl();
    }

    @Override
    public CharSequence getTitle(Context context) {
        return getName();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return mDbPodcast.getAuthor();
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @Override
    public long getRank() {
        // A null ord counts as rank 0.
        return mDbPodcast.getOrd() != null ? mDbPodcast.getOrd() : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Podcast && getId() == ((Podcast) o).getId();
    }

    @Override
    public int hashCode() {
        // Uses the id, as equals does, so equal podcasts share a hash.
        return Long.valueOf(getId()).hashCode();
    }
}
