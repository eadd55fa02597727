/*
 * Wraps a region-list row for navigation. getAllWithRadios queries the lists through the detail
 * join table, and the NavigationEntityItem methods expose the name and the order, with no image or
 * subtitle.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** A region list: a named list of radios (a region of the country). */
public class RadioList implements NavigationEntityItem {

    private final GDAORadioList mDbRadioList;

    /**
     * Private, so instances come only from getAllWithRadios.
     */
    private RadioList(GDAORadioList dbRadioList) {
        mDbRadioList = dbRadioList;
    }

    /** The region lists that hold at least one visible radio, in list order. */
    public static List<RadioList> getAllWithRadios(DaoSession session) {
        // distinct is needed because the join yields one row per visible radio in a list; without
        // it, a list with 12 visible radios would appear 12 times.
        final QueryBuilder<GDAORadioList> queryBuilder = session.getGDAORadioListDao().queryBuilder().distinct()
                .orderAsc(GDAORadioListDao.Properties.Ord);
        // The inner join links lists to detail rows by Radio_list. Its result is cast to Join so
        // that the outer join can go from each detail row to its radio by Radio id, and the hidden
        // filter applies to that radio. Lists whose radios are all hidden drop out.
        queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(GDAORadioListDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio_list),
                GDAORadioListDetailDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));
        final List<RadioList> lists = new ArrayList<>();
        for (GDAORadioList dbRadioList : queryBuilder.list())
            lists.add(new RadioList(dbRadioList));
        return lists;
    }

    public long getId() {
        return mDbRadioList.getId();
    }

    public String getName() {
        return mDbRadioList.getName();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String getImageURL(boolean isAndroidTv) {
        // Both image calls and the subtitle return null, so callers receive no artwork or subtitle
        // for region lists.
        return null;
    }

    @Override
    public String getImageURL(boolean isAndroidTv, int imageSize) {
        return null;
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
    public String getSearchString() {
        return getName();
    }

    @Override
    public long getRank() {
        return mDbRadioList.getOrd() != null ? mDbRadioList.getOrd() : 0;
    }
}
