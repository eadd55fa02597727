/*
 * Wraps greenDAO country rows for navigation lists, and offers static lookups by id, code,
 * coordinates and content. The closest-country lookup and the has-cities check go through City's
 * queries. As a result, a country has cities here only through linked radios that are not hidden.
 * Instances read and write the wrapped row directly.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class Country implements NavigationEntityItem {

    private final GDAOCountry mDbCountry;

    /**
     * Public, unlike City's constructor, because City.getCountryObject builds Country objects from
     * its own rows.
     */
    public Country(GDAOCountry dbCountry) {
        mDbCountry = dbCountry;
    }

    /**
     * Returns null for null input; otherwise skips null rows and keeps their order.
     */
    private static List<Country> convertList(List<GDAOCountry> dbCountries) {
        if (dbCountries == null)
            return null;

        final List<Country> countries = new ArrayList<Country>();
        for (GDAOCountry country : dbCountries)
            if (country != null)
                countries.add(new Country(country));
        return countries;
    }

    // 1 - get enabled
    public static List<Country> getAll(DaoSession session) {
        // Returns only countries with Show_in_list set, sorted by name. getEnabled reports this
        // same flag.
        final QueryBuilder<GDAOCountry> queryBuilder = session.getGDAOCountryDao().queryBuilder()
                .where(GDAOCountryDao.Properties.Show_in_list.eq(true))
                .orderAsc(GDAOCountryDao.Properties.Name);
        return convertList(queryBuilder.list());
    }

    // 2 - get by cc
    public static Country getByCountryCode(DaoSession session, String cc) {
        // Matches with SQL LIKE instead of equality, so in SQLite "US" also finds "us", and a % or
        // _ in cc acts as a wildcard. unique() expects at most one matching row and yields null
        // for none.
        final QueryBuilder<GDAOCountry> queryBuilder = session.getGDAOCountryDao().queryBuilder()
                .where(GDAOCountryDao.Properties.Code.like(cc));
        final GDAOCountry dbCountry = queryBuilder.unique();
        if (dbCountry != null) return new Country(dbCountry);
        return null;
    }

    // 3 - get by id
    public static Country getById(DaoSession session, long id) {
        GDAOCountry dbCountry = session.getGDAOCountryDao().loadByRowId(id);
        if (dbCountry != null) return new Country(dbCountry);
        return null;
    }

    // 4 - get closest country (for coordinates)
    public static Country getClosestCountry(DaoSession session, Double lat, Double lng) {
        // Returns the country of the nearest city from City.getClosest. Null coordinates, an empty
        // city table, or a missing country row all give null.
        Country closestCountry = null;
        if (lat != null && lng != null) {
            City closestCity = City.getClosest(session, lat, lng);
            if (closestCity != null)
                closestCountry = closestCity.getCountryObject();
        }
        return closestCountry;
    }

    // 5 - has cities for country
    public static boolean hasCitiesWithRadios(DaoSession session, long countryId) {
        // True only when the count of visible radio-city links for the country is above zero.
        long count = City.countAllWithRadiosForCountry(session, countryId);
        return count > 0;
    }

    // 6 - has genres for country
    public static boolean hasGenresWithRadios(DaoSession session, long countryId) {
        // Same test as above, with the count taken from Genre.
        long count = Genre.countAllWithRadiosForCountry(session, countryId);
        return count > 0;
    }
    
    //======================================================================================================================================================================================================

    public String getCode() {
        return mDbCountry.getCode();
    }

    /**
     * Maps to the Show_in_list column.
     */
    public boolean getEnabled() {
        return mDbCountry.getShow_in_list();
    }

    public String getFlagUrl() {
        return mDbCountry.getFlag_url();
    }

    public long getId() {
        return mDbCountry.getId();
    }

    public String getName() {
        return mDbCountry.getName();
    }

    public boolean getUseStates() {
        return mDbCountry.getUse_states();
    }

    public void setCode(String value) {
        mDbCountry.setCode(value);
    }

    public void setEnabled(boolean show_in_list) {
        mDbCountry.setShow_in_list(show_in_list);
    }

    public void setFlagUrl(String flag_url) {
        mDbCountry.setFlag_url(flag_url);
    }

    public void setId(long id) {
        mDbCountry.setId(id);
    }

    public void setName(String value) {
        mDbCountry.setName(value);
    }

    public void setUseStates(boolean use_states) {
        mDbCountry.setUse_states(use_states);
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String getImageURL(boolean isAndroidTv) {
        // Builds a resource-style path from the code, ignoring the TV flag; for example, code "fr"
        // gives "drawable/country_fr".
        return String.format("drawable/country_%s", getCode());
    }

    @Override
    public String getImageURL(boolean isAndroidTv, int size) {
        // Ignores the size, so every size shares one image path.
        return getImageURL(isAndroidTv);
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @Override
    public CharSequence getTitle(Context context) {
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
