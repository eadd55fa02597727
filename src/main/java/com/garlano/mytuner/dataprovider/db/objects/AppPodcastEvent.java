/*
 * Builds one podcast play event in a greenDAO row held inside the object: the setters copy values
 * onto that row, and save inserts it through the session. Every field has to be set before save,
 * because the row is inserted as it stands.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEvent;

/** One podcast episode play, saved for the play statistics. */
public class AppPodcastEvent {
    private final GDAOAppPodcastEvent mDbEvent = new GDAOAppPodcastEvent();

    public static void save(DaoSession session, AppPodcastEvent event) {
        session.getGDAOAppPodcastEventDao().insert(event.mDbEvent);
    }

    public void setPodcastId(Long podcastId) {
        mDbEvent.setPodcast_id(podcastId);
    }

    public void setEpisodeId(Long episodeId) {
        mDbEvent.setEpisode_id(episodeId);
    }

    public void setSuccess(boolean success) {
        mDbEvent.setSuccess(success);
    }

    /**
     * Dates are passed as strings in the caller's format; nothing here parses them.
     */
    public void setStartDate(String startDate) {
        mDbEvent.setStart_date(startDate);
    }

    public void setPlayDate(String playDate) {
        mDbEvent.setPlay_date(playDate);
    }

    public void setTimePlayed(long seconds) {
        mDbEvent.setTime_played(seconds);
    }
}
