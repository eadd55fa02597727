/*
 * Wraps greenDAO city rows in City objects for navigation lists, and offers static lookups over
 * cities and their links to radios. Lookups that go through the radio-city link table join to
 * radios and keep only radios whose Hidden flag is false. Three of the queries are built once into
 * static fields on first use. On each call they are taken through forCurrentThread() and rebound
 * by parameter index, so their where clauses must keep their order. Instance getters and setters
 * pass straight through to the wrapped row.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class City implements NavigationEntityItem {

    /**
     * The wrapped row, which every getter and setter reads or writes directly.
     */
    private final GDAOCity mDbCity;

    /**
     * Private, so other code gets City objects only from the static lookups below.
     */
    private City(GDAOCity dbCity) {
        mDbCity = dbCity;
    }

    /**
     * Returns null for a null list; otherwise returns a new list in the same order, with null rows
     * dropped.
     */
    private static List<City> convertList(List<GDAOCity> dbCities) {
        if (dbCities == null)
            return null;

        final List<City> cities = new ArrayList<City>();
        for (GDAOCity city : dbCities)
            if (city != null)
                cities.add(new City(city));
        return cities;
    }

    // 1 - count cities with radios for country
    private static CountQuery<GDAORadioCity> sCountCitiesWithRadiosForCountryQuery = null;
    /**
     * Counts distinct radio-city link rows whose radio is in the given country and is not hidden.
     * Country.hasCitiesWithRadios tests this count for being above zero.
     */
    public static long countAllWithRadiosForCountry(DaoSession session, long countryId) {
        if (sCountCitiesWithRadiosForCountryQuery == null) {
            final QueryBuilder<GDAORadioCity> queryBuilder = session.getGDAORadioCityDao().queryBuilder().distinct();

            queryBuilder.join(GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
					.where(GDAORadioDao.Properties.Country.eq(countryId), GDAORadioDao.Properties.Hidden.eq(false));

            sCountCitiesWithRadiosForCountryQuery = queryBuilder.buildCount();
        }

        // The cached query still holds the countryId of its first build, so each call rebinds
        // parameter 0 to the current country and parameter 1 to false. forCurrentThread() hands
        // back this thread's instance, so the count below sees these values.
        sCountCitiesWithRadiosForCountryQuery
                .forCurrentThread()
                .setParameter(0, countryId);
        sCountCitiesWithRadiosForCountryQuery
                .forCurrentThread()
                .setParameter(1, false);

        return sCountCitiesWithRadiosForCountryQuery.forCurrentThread().count();
    }

    // 2 - get by id
    public static City get(DaoSession session, long cityId) {
        // loadByRowId yields null when no row has that id, and the wrapper then returns null too.
        GDAOCity dbCity = session.getGDAOCityDao().loadByRowId(cityId);
        if (dbCity != null) return new City(dbCity);
        return null;
    }

    // 3 - get all
    public static List<City> getAll(DaoSession session) {
        // Returns every city sorted by name, whether or not it has radios.
        final QueryBuilder<GDAOCity> queryBuilder = session.getGDAOCityDao().queryBuilder()
                .orderAsc(GDAOCityDao.Properties.Name);
        return convertList(queryBuilder.list());
    }

    // 4 - get all + radios
    private static Query<GDAOCity> sGetCitiesWithRadios = null;

    /**
     * Returns cities with at least one visible radio, sorted by name. distinct stops a city linked
     * to several radios from being listed more than once.
     */
    public static List<City> getAllWithRadios(DaoSession session) {
        if (sGetCitiesWithRadios == null) {
            QueryBuilder<GDAOCity> queryBuilder = session.getGDAOCityDao().queryBuilder()
                    .orderAsc(GDAOCityDao.Properties.Name).distinct();

            // First joins city to the link table on City, then chains a second join from that link
            // join to the radio table, so the Hidden filter applies to the radio.
            queryBuilder
                    .join((de.greenrobot.dao.query.Join) queryBuilder
                            .join(GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City), GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Hidden.eq(false));

            sGetCitiesWithRadios =  queryBuilder.build();
        }

        // The Hidden flag is the only bound value in this query, at index 0.
        sGetCitiesWithRadios.forCurrentThread().setParameter(0, false);
        return convertList(sGetCitiesWithRadios.forCurrentThread().list());
    }

    // 5 - get all with radios for country
    private static Query<GDAOCity> sGetCitiesWithRadiosForCountryQuery = null;
    /**
     * Same as getAllWithRadios but limited to one country. The cached query keeps the country id
     * of its first build, so the id is rebound on every call.
     */
    public static List<City> getAllWithRadiosForCountry(DaoSession session, long countryId) {
        if (sGetCitiesWithRadiosForCountryQuery == null) {
            final QueryBuilder<GDAOCity> queryBuilder = session.getGDAOCityDao().queryBuilder()
                    .where(GDAOCityDao.Properties.Country.eq(countryId))
                    .orderAsc(GDAOCityDao.Properties.Name)
                    .distinct();

            queryBuilder
                    .join((de.greenrobot.dao.query.Join) queryBuilder
                            .join(GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City), GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Hidden.eq(false));

            sGetCitiesWithRadiosForCountryQuery = queryBuilder.build();
        }

        final Query<GDAOCity> query = sGetCitiesWithRadiosForCountryQuery.forCurrentThread();
        // Index 0 is the city's country condition from the main where, and index 1 is the radio's
        // Hidden condition from the join, in the order they were added.
        query.setParameter(0, countryId);
        query.setParameter(1, false);
        return convertList(query.list());
    }

    // 6 - get closest to coordinates
    public static City getClosest(DaoSession session, Double latitude, Double longitude) {
        City city = null;
        if (latitude != null && longitude != null) {
            final QueryBuilder<GDAOCity> queryBuilder = session.getGDAOCityDao().queryBuilder();

            // (ABS(%1$f-T.latitude)*ABS(%1$f-T.latitude)) + (ABS(%2$f-T.longitude)*ABS(%2$f-T.longitude))*cos(%1$f*3.1415/180)*cos(%1$f*3.1415/180)
            double cosMlat = Math.pow(Math.cos(Math.toRadians(latitude)), 2);
            // Locale.US keeps a dot as the decimal separator, so the formatted numbers stay valid
            // SQL. T is the alias the raw clause uses for the city table.
            queryBuilder.orderRaw(String.format(Locale.US, "(ABS(%1$f-T.latitude) * ABS(%1$f-T.latitude)) + (ABS(%2$f-T.longitude) * ABS(%2$f-T.longitude)) * %3$f ASC", latitude, longitude, cosMlat));
            // With limit 1, unique() returns the single nearest row, or null when the table is
            // empty.
            queryBuilder.limit(1);
            GDAOCity closestCity = queryBuilder.unique();

            if (closestCity != null)
                city = new City(closestCity);
        }

        return city;
    }

    // 7 - get first (exactly one) city for country
    public static City getFirstForCountry(DaoSession session, long countryId) {
        // No order is set, so the city returned is whichever matching row the database yields
        // first.
        final QueryBuilder<GDAOCity> queryBuilder = session.getGDAOCityDao().queryBuilder()
                .where(GDAOCityDao.Properties.Country.eq(countryId));
        queryBuilder.limit(1);
        GDAOCity dbCity = queryBuilder.unique();
        if (dbCity != null) return new City(dbCity);
        return null;
    }

    //======================================================================================================================================================================================================

    public long getCountry() {
        return mDbCity.getCountry();
    }

    public Country getCountryObject() {
        GDAOCountry dbCountry = mDbCity.getCountryObject();
        if (dbCountry != null) return new Country(dbCountry);
        return null;
    }

    public long getId() {
        return mDbCity.getId();
    }

    public float getLatitude() {
        return mDbCity.getLatitude();
    }

    public float getLongitude() {
        return mDbCity.getLongitude();
    }

    public String getName() {
        return mDbCity.getName();
    }

    public long getState() {
        return mDbCity.getState();
    }

    public void setCountry(long country) {
        mDbCity.setCountry(country);
    }

    public void setId(long id) {
        mDbCity.setId(id);
    }

    public void setLatitude(float latitude) {
        mDbCity.setLatitude(latitude);
    }

    public void setLongitude(float longitude) {
        mDbCity.setLongitude(longitude);
    }

    public void setName(String name) {
        mDbCity.setName(name);
    }

    public void setState(long state) {
        mDbCity.setState(state);
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * Cities have no image, so both image variants return null.
     */
    @Override
    public String getImageURL(boolean isAndroidTv) {
        return null;
    }

    @Override
    public String getImageURL(boolean isAndroidTv, int size) {
        return null;
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @Override
    public CharSequence getTitle(Context context) {
        // Gives "Name, State" only for countries flagged to use states. For example, a city A in
        // state B gives "A, B", while a missing state row gives just "A".
        GDAOCountry country = (mDbCity != null) ? mDbCity.getCountryObject() : null;
        if (country != null && country.getUse_states()) {
            GDAOState state = mDbCity.getStateObject();
            return getName() + ((state != null) ? (", " + state.getName()) : "");
        }

        return getName();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return null;
    }

    @Override
    public long getRank() {
        return 0;
    }

}
