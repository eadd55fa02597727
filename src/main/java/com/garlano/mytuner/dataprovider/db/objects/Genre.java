/*
 * Counts genres through the radio-genre join table rather than through the genre table itself.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;

import de.greenrobot.dao.query.QueryBuilder;

/** Queries on the genre rows. */
public class Genre {

    private Genre() {
    }

    /** Counts the genres that have at least one visible radio of the country. */
    public static long countAllWithRadiosForCountry(DaoSession session, long countryId) {
        final QueryBuilder<GDAORadioGenre> queryBuilder = session.getGDAORadioGenreDao().queryBuilder();
        // Joins each radio-genre link to its radio and keeps only the links whose radio belongs to
        // the country and is not hidden.
        queryBuilder.join(GDAORadioGenreDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Country.eq(countryId), GDAORadioDao.Properties.Hidden.eq(false));
        // A genre linked to several matching radios appears once per link, so the set removes
        // duplicate ids; for example, links to genres 7, 7 and 9 count as 2.
        java.util.Set<Long> genres = new java.util.HashSet<>();
        for (GDAORadioGenre radioGenre : queryBuilder.list()) {
            genres.add(radioGenre.getGenre());
        }
        return genres.size();
    }
}
