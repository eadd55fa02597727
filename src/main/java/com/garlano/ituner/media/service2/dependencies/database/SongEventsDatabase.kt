package com.garlano.ituner.media.service2.dependencies.database

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent
import java.util.Date

/**
 * The songs heard on a station (and whether the listener acted on one, e.g. changed station while
 * it played), each stored as a row of the app's song-event table.
 */
class SongEventsDatabase {
    fun reportEvent(daoSession: DaoSession, radioId: Long, songId: Long?, rawSongEvent: String?, actionTaken: Boolean, requestDate: Date?) {
        daoSession.gdaoAppSongEventDao.insert(GDAOAppSongEvent(null, radioId, songId, rawSongEvent, actionTaken, requestDate))
    }
}
