package com.garlano.ituner.media.service2.dependencies.database

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import timber.log.Timber
import java.util.Date

/**
 * The songs heard on a station (and whether the listener acted on one, e.g. changed station while
 * it played). There is no song-event table or server here, so each event goes to the log.
 */
class SongEventsDatabase {
    fun reportEvent(daoSession: DaoSession, radioId: Long, songId: Long?, rawSongEvent: String?, actionTaken: Boolean, requestDate: Date?) {
        Timber.d("song event: radio %d, song %s \"%s\", action %b, at %s", radioId, songId, rawSongEvent, actionTaken, requestDate)
    }
}
