/*
 * Wraps one greenDAO radio row as a playable, user-selectable item and supplies static finders
 * that turn radio queries into lists of these wrappers. Almost every finder builds a greenDAO
 * query that keeps only non-hidden radios, orders them by their ord rank, and passes the rows
 * through convertList. getClosest is the exception: it runs raw SQL over city coordinates and
 * attaches a city and frequency subtitle to each result, and getSubTitle prefers that subtitle
 * over the row's own. Instance getters and setters all read or write the wrapped row, and identity
 * is the radio id.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.helpers.StringHelpers;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.dao.query.CloseableListIterator;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * equals and hashCode use only the id, so the same radio found through two cities collapses to one
 * entry in getClosest's LinkedHashSet, and the first (closest) subtitle wins.
 */
public class Radio extends Playable implements UserSelectable {
    // bounding box half-size (degrees) used to pre-filter cities in getClosest
    private static final double MAX_DISTANCE = 20.0;
    /**
     * getClosest uses these two as limits: latitude is clamped to them, and longitude is wrapped
     * by 360 once it passes them.
     */
    private static final double MAX_LATITUDE = 90.0;
    private static final double MAX_LONGITUDE = 180.0;

    /**
     * Every getter, setter and the stream lookup goes through this row, and it is set once per
     * instance; convertList and get never pass a null row in.
     */
    private final GDAORadio mDbRadio;
    /**
     * Only getClosest sets this, to the city name with an optional frequency; every other finder
     * leaves it null, so getSubTitle falls back to the row's subtitle.
     */
    private final String mCustomSubtitle;

    private Radio(GDAORadio _gdaoRadio) {
        this(_gdaoRadio, null);
    }

    private Radio(GDAORadio _gdaoRadio, String _customSubtitle) {
        mDbRadio = _gdaoRadio;
        mCustomSubtitle = _customSubtitle;
    }

    /**
     * Null input gives null output, and null elements are dropped with order kept, so the result
     * can be shorter than the input.
     */
    public static List<Radio> convertList(List<GDAORadio> _dbRadios) {
        if (_dbRadios == null) {
            return null;
        }
        ArrayList<Radio> _radios = new ArrayList<>();
        for (GDAORadio dao : _dbRadios) {
            if (dao != null) {
                _radios.add(new Radio(dao));
            }
        }
        return _radios;
    }

    /**
     * Counts non-hidden radios joined to the list's detail rows, through the same join
     * getAllForRadioList uses.
     */
    public static long countForRadioList(DaoSession _daoSession, long _radioListId) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio)
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(_radioListId));

        return qb.count();
    }

    public static Radio get(DaoSession _daoSession, long _radioId) {
        // Looks up by SQLite rowid and does not filter hidden radios, unlike the list finders.
        GDAORadio _dbRadio = _daoSession.getGDAORadioDao().loadByRowId(_radioId);
        return _dbRadio != null ? new Radio(_dbRadio) : null;
    }

    public static List<Radio> getAll(DaoSession _daoSession) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        return convertList(qb.list());
    }

    public static List<Radio> getAllForCity(DaoSession _daoSession, final long _city_id) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        // A radio can join to a city through more than one radios_cities row, and distinct folds
        // the duplicate radio rows into one.
        qb.distinct();
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        qb.join(GDAORadioCity.class, GDAORadioCityDao.Properties.Radio)
                .where(GDAORadioCityDao.Properties.City.eq(_city_id));
        return convertList(qb.list());
    }

    public static List<Radio> getAllForCountry(DaoSession _daoSession, long _countryId) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.where(GDAORadioDao.Properties.Country.eq(_countryId));
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        return convertList(qb.list());
    }

    public static List<Radio> getAllForGenre(DaoSession _daoSession, long _genreId) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.distinct();
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        qb.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.eq(_genreId));
        return convertList(qb.list());
    }

    public static List<Radio> getAllForGenreInCountry(DaoSession _daoSession, long _countryId, long _genreId) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.distinct();
        qb.where(GDAORadioDao.Properties.Country.eq(_countryId));
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        qb.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.eq(_genreId));
        return convertList(qb.list());
    }

    /**
     * Loads rows in slices of 100 ids to keep each IN list bounded: 250 ids run three queries over
     * 0–100, 100–200 and 200–250. Ids with no row are simply absent from the map, hidden radios
     * are not filtered, and a null list throws on size().
     */
    public static HashMap<Long, Radio> getAllForIds(DaoSession _daoSession, List<Long> _radioIds) {
        HashMap<Long, Radio> _radios = new HashMap<>();
        int i = 0;
        while (i < _radioIds.size()) {
            // Math.min keeps the last slice inside the list when the size is not a multiple of
            // 100.
            List<Long> _radioIdsSlice = _radioIds.subList(i, Math.min(i + 100, _radioIds.size()));
            QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
            qb.where(GDAORadioDao.Properties.Id.in(_radioIdsSlice.toArray()));
            List<GDAORadio> _dbRadios = qb.list();

            for (GDAORadio dao : _dbRadios) {
                if (dao != null) {
                    _radios.put(dao.getId(), new Radio(dao));
                }
            }

            i = i + 100;
        }
        return _radios;
    }

    /**
     * Works in two passes. The first maps each radio id to its rank in the list; the second loads
     * the joined radios, replaces each row's ord with that rank so getRank reports list position,
     * and drops hidden radios in Java. The returned order is the query's order, not sorted by
     * rank.
     */
    public static List<Radio> getAllForRadioList(DaoSession _daoSession, long _radioListId) {
        final LongSparseArray<Long> _ids = new LongSparseArray<>();
        QueryBuilder<GDAORadioListDetail> _qb = _daoSession.getGDAORadioListDetailDao().queryBuilder();
        _qb.where(GDAORadioListDetailDao.Properties.Radio_list.eq(_radioListId));
        CloseableListIterator<GDAORadioListDetail> _detailIterator = _qb.listIterator();
        while (_detailIterator.hasNext()) {
            GDAORadioListDetail _dao = _detailIterator.next();
            _ids.put(_dao.getRadio(), _dao.getRank());
        }

        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio)
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(_radioListId));

        CloseableListIterator<GDAORadio> iterator = qb.listIterator();
        ArrayList<Radio> _radios = new ArrayList<>();
        while (iterator.hasNext()) {
            GDAORadio dao = iterator.next();
            // The join guarantees a detail row for every loaded radio, so the lookup finds the
            // rank recorded in the first pass.
            dao.setOrd(_ids.get(dao.getId()));
            if (dao.getHidden().equals(false)) {
                _radios.add(new Radio(dao));
            }
        }
        return _radios;
    }

    public static List<Radio> getAllForState(DaoSession _daoSession, long _stateId) {
        // -1 means no limit.
        return getAllForState(_daoSession, _stateId, -1);
    }

    public static List<Radio> getAllForState(DaoSession _daoSession, long _stateId, int _maxRadios) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.distinct();
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        if (_maxRadios != -1) {
            qb.limit(_maxRadios);
        }
        // Chains two joins, radio to radios_cities and then to city, so the filter is on the
        // city's state; distinct collapses a radio serving several cities in that state before the
        // limit counts rows.
        qb.join((de.greenrobot.dao.query.Join) qb.join(GDAORadioCity.class, GDAORadioCityDao.Properties.Radio),
                GDAORadioCityDao.Properties.City, GDAOCity.class, GDAOCityDao.Properties.Id)
                .where(GDAOCityDao.Properties.State.eq(_stateId));
        return convertList(qb.list());
    }

    /**
     * Pre-filters cities to a box reaching MAX_DISTANCE degrees each side of the point, ranks them
     * in SQL by weighted squared degree distance with ties broken by ord, then loads each radio by
     * id. The set keeps only the first row per radio, so fewer than _radiosCount radios can come
     * back when one radio has several nearby cities.
     */
    public static List<Radio> getClosest(DaoSession _daoSession, double _latitude, double _longitude, int _radiosCount) {
        double maxLatitude = _latitude + MAX_DISTANCE;
        // Latitude is clamped, not wrapped: at latitude 80 the upper bound 100 becomes 90.
        if (maxLatitude > MAX_LATITUDE) {
            maxLatitude = MAX_LATITUDE;
        }
        double minLatitude = _latitude - MAX_DISTANCE;
        if (minLatitude < -MAX_LATITUDE) {
            minLatitude = -MAX_LATITUDE;
        }

        double maxLongitude = _longitude + MAX_DISTANCE;
        // At longitude 10 the bounds are -10 and 30 and neither wraps.
        double minLongitude = _longitude - MAX_DISTANCE;

        // Longitudes past ±180 are wrapped by 360. With longitude 170, maxLongitude becomes 190 -
        // 360 = -170, below minLongitude, and the query then takes a city past either bound.
        if (maxLongitude > MAX_LONGITUDE) {
            maxLongitude -= 360;
        }
        if (minLongitude < -MAX_LONGITUDE) {
            minLongitude += 360;
        }

        // Squared cosine of the latitude scales the longitude term so degrees of longitude count
        // for less near the poles. At latitude 60 the factor is 0.25, so 2° of longitude weighs as
        // much as 1° of latitude. The longitude difference is taken the shorter way round, which
        // can cross the antimeridian.
        double longitudeFactor = Math.pow(Math.cos(Math.toRadians(_latitude)), 2);
        // Parameters ?1 to ?8 follow the order of the argument array. The longitude test accepts
        // the plain interval, or, when wrapping has left ?3 above ?4, anything beyond either
        // bound. The second column is the city name with " - " and the frequency appended when the
        // frequency is non-empty. All bounds are strict, so a city exactly on an edge is left out.
        String query = "SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n" +
                "FROM radio r\n" +
                "INNER JOIN radios_cities rc ON rc.radio=r.id\n" +
                "INNER JOIN city c ON rc.city=c.id\n" +
                "WHERE NOT r.hidden\n" +
                "    AND c.latitude>?1\n" +
                "    AND c.latitude<?2\n" +
                "    AND (c.longitude>?3 AND c.longitude<?4 OR ?3-?4>0 AND (c.longitude>?3 OR c.longitude<?4))\n" +
                "ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (MIN(ABS(?6-c.longitude), 360-ABS(?6-c.longitude)) * MIN(ABS(?6-c.longitude), 360-ABS(?6-c.longitude))) * ?7 ASC, r.ord ASC\n" +
                "LIMIT ?8";
        Cursor cursor = _daoSession.getDatabase().rawQuery(query,
                new String[]{String.valueOf(minLatitude),String.valueOf(maxLatitude),String.valueOf(minLongitude),String.valueOf(maxLongitude),String.valueOf(_latitude),String.valueOf(_longitude),String.valueOf(longitudeFactor),String.valueOf(_radiosCount)});

        QueryBuilder<GDAORadio> builder = _daoSession.getGDAORadioDao().queryBuilder();
        // Built once with a placeholder id and re-bound per row through setParameter, so the loop
        // does not rebuild the query for each radio.
        builder.where(GDAORadioDao.Properties.Id.eq(0));
        Query<GDAORadio> radioByIdQuery = builder.build();

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        cursor.moveToFirst();
        Set<Radio> resultSet = new LinkedHashSet<>();
        List<Radio> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            Long radioId = cursor.getLong(0);
            String subTitle = cursor.getString(1);
            radioByIdQuery.setParameter(0, radioId);
            // A null from unique() skips the row rather than adding a radio with no data.
            GDAORadio gdaoRadio = radioByIdQuery.unique();
            if (gdaoRadio != null) {
                resultSet.add(new Radio(gdaoRadio, subTitle));
            }
            cursor.moveToNext();
        }
        cursor.close();

        // Copies the set in insertion order, so nearest-first ranking survives deduplication.
        result.addAll(resultSet);
        return result;
    }

    /**
     * Collects the genres of the given radio, then returns other non-hidden radios of the given
     * country that share any of those genres, excluding the radio itself, up to _radiosCount in
     * ord order.
     */
    public static List<Radio> getRelated(DaoSession _daoSession, long _radioId, long _countryId, int _radiosCount) {
        List<Long> _related_genres = new ArrayList<>();
        QueryBuilder<GDAORadioGenre> historyGenresQb = _daoSession.getGDAORadioGenreDao().queryBuilder();
        historyGenresQb.where(GDAORadioGenreDao.Properties.Radio.eq(_radioId));
        for (GDAORadioGenre _rg : historyGenresQb.list()) {
            _related_genres.add(_rg.getGenre());
        }

        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.distinct();
        qb.where(GDAORadioDao.Properties.Hidden.eq(false),
                GDAORadioDao.Properties.Id.notEq(_radioId),
                GDAORadioDao.Properties.Country.eq(_countryId));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        qb.limit(_radiosCount);
        // A radio matching several shared genres joins once per genre, and distinct keeps it once.
        qb.join(GDAORadioDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.in(_related_genres.toArray()));
        List<GDAORadio> _dbRadios = qb.list();

        return convertList(_dbRadios);
    }

    /**
     * Unlike getTopForCountry, _radiosCount has no -1 case and is passed straight to limit.
     */
    public static List<Radio> getTop(DaoSession _daoSession, int _radiosCount) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        qb.limit(_radiosCount);
        return convertList(qb.list());
    }

    public static List<Radio> getTopForCountry(DaoSession _daoSession, long _countryId, int _maxRadios) {
        QueryBuilder<GDAORadio> qb = _daoSession.getGDAORadioDao().queryBuilder();
        qb.where(GDAORadioDao.Properties.Country.eq(_countryId));
        qb.where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.orderAsc(GDAORadioDao.Properties.Ord);
        // -1 means no limit.
        if (_maxRadios != -1) {
            qb.limit(_maxRadios);
        }
        return convertList(qb.list());
    }

    public static List<Radio> getTopForNearestState(DaoSession _daoSession, long _countryId, @Nullable Double _lat, @Nullable Double _lon) {
        return getTopForNearestState(_daoSession, _countryId, _lat, _lon, -1);
    }

    /**
     * Uses the state only when the country uses states, both coordinates are given, and the
     * nearest city lies in that country. With null coordinates, or a nearest city across a border,
     * it falls back to the country's top radios.
     */
    public static List<Radio> getTopForNearestState(DaoSession _daoSession, long _countryId, @Nullable Double _lat, @Nullable Double _lon, int _maxRadios) {
        final Country _country = Country.getById(_daoSession, _countryId);
        if (_country != null && _country.getUseStates()) {
            // check if we have last location and query db to know the state of the location
            if (_lat != null && _lon != null) {
                final City _city = City.getClosest(_daoSession, _lat, _lon);
                if (_city != null && _city.getCountry() == _countryId) {
                    // return radios for that state
                    return getAllForState(_daoSession, _city.getState(), _maxRadios);
                }
            }
        }
        // return top radios for that country
        return getTopForCountry(_daoSession, _countryId, _maxRadios);
    }

    public static List<Radio> searchForString(DaoSession _daoSession, String _searchText) {
        return searchForString(_daoSession, _searchText, 0);
    }

    /**
     * Returns null for null or empty text. Each whitespace-separated word becomes its own
     * condition and the conditions combine with AND, so every word must appear in the name in
     * either form. A leading space yields an empty first word whose pattern "%%" matches any name.
     */
    public static List<Radio> searchForString(DaoSession _daoSession, String _searchText, long _localCountry) {
        if (_searchText == null || _searchText.isEmpty()) {
            return null;
        }

        // ok with accents and without
        final String[] _stringComponents = _searchText.split("\\s+");

        final QueryBuilder<GDAORadio> _qb = _daoSession.getGDAORadioDao().queryBuilder();
        _qb.where(GDAORadioDao.Properties.Hidden.eq(false));

        // radios of the local country come first
        if (_localCountry > 0) {
            // The country id is formatted with Locale.US so digits stay ASCII; DESC puts matches
            // (1) before the rest (0), and ord orders within each group. A _localCountry of 0
            // skips this ordering.
            _qb.orderRaw(String.format(Locale.US, "CASE WHEN T.country=%d THEN 1 ELSE 0 END DESC", _localCountry));
        }
        _qb.orderAsc(GDAORadioDao.Properties.Ord);
        for (String _component : _stringComponents) {
            // first, delete single quotes of the component
            _component = _component.replaceAll("'", "");
            // "%%" in the format is a literal %, so "rock" becomes "%rock%", a substring match.
            final String _componentWithAccents = String.format("%%%s%%", _component);
            final String _componentWithoutAccents = String.format("%%%s%%", StringHelpers.removeAccents(_component));

            final WhereCondition _whereCondition_withAccents = GDAORadioDao.Properties.Name.like(_componentWithAccents);
            final WhereCondition _whereCondition_withoutAccents = GDAORadioDao.Properties.Name.like(_componentWithoutAccents);

            _qb.whereOr(_whereCondition_withAccents, _whereCondition_withoutAccents);
        }

        return convertList(_qb.list());
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only ids.
        return Long.valueOf(getId()).hashCode();
    }

    @Override
    public boolean equals(Object _object) {
        return _object instanceof Radio && getId() == ((Radio) _object).getId();
    }

    @NonNull
    @Override
    public CharSequence getTitle(Context _context) {
        return getName();
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @NonNull
    @Override
    public CharSequence getSubTitle(Context _context) {
        // An empty custom subtitle counts as absent and falls through to the row's subtitle.
        if (mCustomSubtitle != null && !mCustomSubtitle.isEmpty()) {
            return mCustomSubtitle;
        }
        // Writes a Crashlytics log line for each fallback lookup, naming the radio id and title.
        FirebaseCrashlytics.getInstance().log(String.format(Locale.US, "[Radio] getting subtitle for radio %d => \"%s\"", getObjectId(), getTitle(_context)));
        return mDbRadio != null ? mDbRadio.getSubtitle(_context) : "";
    }

    @Override
    public String getImageURL(boolean _isTVOS) {
        String url = getImageUrl();
        if (url != null) {
            // String.replace changes every "/radios/" segment to "/tvos_radios/"; a null image URL
            // stays null for both targets.
            return _isTVOS ? url.replace("/radios/", "/tvos_radios/") : url;
        }
        return null;
    }

    @Override
    public String getImageURL(boolean _isTVOS, int _sizeInDp) {
        // The requested size is ignored, and the result is the same as the size-free overload.
        return getImageURL(_isTVOS);
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        // Radios play only from the stream URLs of getUrls, so there is no file descriptor, and
        // the offset and length below return -1.
        return null;
    }

    @Override
    public long getFileDescriptorOffset() {
        return -1;
    }

    @Override
    public long getFileDescriptorLength() {
        return -1;
    }

    @Override
    public Music getMusic() {
        return null;
    }

    @Override
    public int getPlayerTypeFlags() {
        return PLAYER_NORMAL;
    }

    @Override
    public int getSelectedEntityType() {
        return UserSelectedEntity.SUBTYPE_RADIO;
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public long getRank() {
        // This is the row's ord, which getAllForRadioList overwrites with the list rank.
        return getOrd();
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // Clears the cached stream list so the next getter reloads it from the database instead of
        // reusing an earlier list.
        mDbRadio.resetGDAOStreamList();
        List<GDAOStream> streams = mDbRadio.getGDAOStreamList();
        List<StreamWrapper> result = new ArrayList<>();
        if (streams != null) {
            for (GDAOStream s : streams) {
                String deobfuscated = s.deObfuscate();
                // The stream supplies the base address, and its ordered parameters are appended as
                // query parameters in that order, encoded by Uri.Builder.
                Uri.Builder builder = Uri.parse(deobfuscated).buildUpon();
                for (Map.Entry<String, String> entry : s.getOrderedParamsJson()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                Uri url = builder.build();
                URLWrapper urlWrapper = new URLWrapper(url.toString());
                // Each wrapper keeps the stream's id alongside the built URL.
                StreamWrapper streamWrapper = new StreamWrapper(s.getId(), urlWrapper);
                result.add(streamWrapper);
            }
        }
        return result;
    }

    public long getCountry() {
        return mDbRadio.getCountry();
    }

    public String getGeolocationCodes() {
        return mDbRadio.getGeolocation_codes();
    }

    public boolean getHasMetadata() {
        return mDbRadio.getHas_metadata();
    }

    public boolean getHidden() {
        return mDbRadio.getHidden();
    }

    public long getId() {
        return mDbRadio.getId();
    }

    public boolean getIgnoreMetadata() {
        return mDbRadio.getIgnore_metadata();
    }

    public String getImageUrl() {
        return mDbRadio.getImage_url();
    }

    public String getName() {
        return mDbRadio.getName();
    }

    public long getOrd() {
        return mDbRadio.getOrd();
    }

    public boolean isStatusUnavailable() {
        return mDbRadio.getStatus().equals("UNAVAILABLE");
    }

    /**
     * This setter and those below change only the wrapped row in memory; nothing here writes to
     * the database.
     */
    public void setCountry(Long country) {
        mDbRadio.setCountry(country);
    }

    public void setHasMetadata(Boolean has_metadata) {
        mDbRadio.setHas_metadata(has_metadata);
    }

    public void setHidden(Boolean hidden) {
        mDbRadio.setHidden(hidden);
    }

    public void setId(long id) {
        mDbRadio.setId(id);
    }

    public void setImageUrl(String image_url) {
        mDbRadio.setImage_url(image_url);
    }

    public void setName(String name) {
        mDbRadio.setName(name);
    }

    public void setOrd(Long ord) {
        mDbRadio.setOrd(ord);
    }
}
