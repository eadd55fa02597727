/*
 * Runs the catalogue's static queries on the data loaded by the app's init and compares the names
 * they return, joined in order, with fixed lists. The helpers turn each result into one
 * comma-joined string, so a wrong order fails just as a wrong item does. Near the end it inserts
 * two cities with radio links on either side of the antimeridian to test the distance wrap. It
 * then checks stream addresses, podcast episodes and episode equality.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlano.ituner.application.AppInitServiceTest;
import com.garlano.ituner.repositories.PodcastsRepository;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The catalogue queries on the shipped data (hidden radios never show). */
@RunWith(RobolectricTestRunner.class)
public class CatalogueQueriesTest {

    /**
     * String.valueOf turns a null title into "null" instead of throwing. getTitle is always passed
     * null here.
     */
    private static List<String> names(List<? extends NavigationEntityItem> items) {
        List<String> names = new ArrayList<>();
        for (NavigationEntityItem item : items) names.add(String.valueOf(item.getTitle(null)));
        return names;
    }

    /**
     * Joins with the same separator as check, so an expected list and a result list compare as
     * equal strings.
     */
    private static String list(String... names) {
        return String.join(", ", names);
    }

    /**
     * Some titles contain a comma of their own, such as "Kyiv, Kyiv City", so the joined string is
     * compared whole and never split back into items.
     */
    private static void check(String expected, List<? extends NavigationEntityItem> items) {
        assertEquals(expected, String.join(", ", names(items)));
    }

    @Test
    public void queriesOnShippedCatalogue() throws Exception {
        DaoSession s = AppInitServiceTest.startInit();
        Country ua = Country.getByCountryCode(s, "ua");
        assertEquals("Ukraine", ua.getName());
        check("Poland, Portugal, Ukraine", Country.getAll(s));
        assertEquals(8, City.countAllWithRadiosForCountry(s, 1));
        assertTrue(Country.hasCitiesWithRadios(s, ua.getId()) && Country.hasGenresWithRadios(s, ua.getId()));
        // Latitude 38.7 and longitude -9.1 must resolve to the Portugal row.
        assertEquals("Portugal", Country.getClosestCountry(s, 38.7, -9.1).getName());

        check(list("Hit FM", "Radio Roks", "Ukrainske Radio", "Lux FM", "Radio Promin", "Kiss FM"), Radio.getAllForCountry(s, 1));
        check(list("Hit FM", "Radio Roks", "Ukrainske Radio", "Kiss FM"), Radio.getAllForCity(s, 1));
        check(list("Hit FM", "Lux FM"), Radio.getAllForState(s, 2));
        check("Radio Promin", Radio.getAllForGenre(s, 4));
        check("Radio Zet", Radio.getAllForGenreInCountry(s, 2, 1));
        check(list("Lux FM", "Radio Promin", "Kiss FM"), Radio.getRelated(s, 1, 1, 5));
        check(list("Radio Zet", "Polskie Radio Trojka"), Radio.getTopForCountry(s, 2, -1));
        // The point 49.8, 24.0 picks a state of country 1 whose top radios are Hit FM and Lux FM.
        // The next call, with null coordinates, must give a different pair.
        check(list("Hit FM", "Lux FM"), Radio.getTopForNearestState(s, 1, 49.8, 24.0));
        check(list("Hit FM", "Radio Roks"), Radio.getTopForNearestState(s, 1, null, null, 2));
        check(list("Kyiv, Kyiv City", "Lviv, Lviv Oblast", "Odesa, Odesa Oblast"), City.getAllWithRadiosForCountry(s, 1));
        check(list("Kyiv, Kyiv City", "Lisbon", "Lviv, Lviv Oblast", "Odesa, Odesa Oblast", "Warsaw"), City.getAllWithRadios(s));

        check(list("Kyiv", "West"), RadioList.getAllWithRadios(s));
        assertEquals(4, Radio.countForRadioList(s, 1));
        List<Radio> kyivList = Radio.getAllForRadioList(s, 1);
        assertEquals(4, kyivList.size());
        // indexOf relies on Radio's equals matching a freshly loaded radio 3; the rank read back
        // is the one set by the list query, here 1.
        assertEquals(1, kyivList.get(kyivList.indexOf(Radio.get(s, 3))).getRank());

        List<Radio> closest = Radio.getClosest(s, 46.5, 30.7, 5);
        check(list("Radio Roks", "Radio Promin"), closest.subList(0, 2));
        // With no user location, the first radio's subtitle joins its city and frequency: Odesa
        // and 103.5.
        assertEquals("Odesa - 103.5", closest.get(0).getSubTitle((UserLocation) null));
        assertEquals("Hit FM, Radio Roks", String.join(", ", names(Radio.getClosest(s, 50.4, 30.5, 2))));
        // Near the antimeridian: a city just across it, at longitude -178, is 12 degrees from 170,
        // nearer than one at 155.
        s.getGDAOCityDao().insert(new GDAOCity(6L, "Eastport", 3L, null, -18.1f, -178.0f));
        s.getGDAORadioCityDao().insert(new GDAORadioCity(100L, 10L, 6L, "90.1"));
        s.getGDAOCityDao().insert(new GDAOCity(7L, "Westport", 2L, null, -18.1f, 155.0f));
        s.getGDAORadioCityDao().insert(new GDAORadioCity(101L, 8L, 7L, "90.2"));
        // Plain subtraction puts -178 at 348 degrees from 170, which would rank Westport (15 away)
        // first. Wrapping gives 360 - 348 = 12 for Eastport, so radio 10 must come before radio 8.
        check(list("Radio Comercial", "Radio Zet"), Radio.getClosest(s, -18.0, 170.0, 5));

        // The search ignores the accent: "Prómin" finds Radio Promin.
        check("Radio Promin", Radio.searchForString(s, "Prómin"));
        check(list("Radio Zet", "Polskie Radio Trojka"), Radio.searchForString(s, "radio", 2).subList(0, 2));

        List<StreamWrapper> urls = Radio.get(s, 1).getUrls();
        // Stream order matters: the address carrying the station query comes before the backup.
        assertEquals("http://127.0.0.1:8765/radio1?station=1", urls.get(0).getUrl());
        assertEquals("http://127.0.0.1:8765/radio1-backup", urls.get(1).getUrl());
        List<PodcastEpisode> episodes = PodcastsRepository.getInstance().getEpisodesForPodcast(1L, true);
        check(list("Episode 1", "Episode 2"), episodes);
        assertEquals("http://127.0.0.1:8765/podcast1/episode1", episodes.get(0).getUrls().get(0).getUrl());
        PodcastEpisode sameUrl = new PodcastEpisode();
        sameUrl.mMediaUrl = episodes.get(0).mMediaUrl;
        // Two episodes that share only a media URL collapse into one set entry, so equals and
        // hashCode must agree on that URL alone.
        assertEquals(1, new HashSet<>(Arrays.asList(episodes.get(0), sameUrl)).size());
    }
}
