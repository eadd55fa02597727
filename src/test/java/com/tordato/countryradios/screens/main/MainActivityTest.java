/*
 * Starts the app through AppHost and drives MainActivity's bottom navigation and its tooltips.
 * start swaps the activity's analyticsManager for one whose only tracker appends each event to the
 * events list, so the tab test can compare the exact events in order. The tooltip tests read
 * Balloon's persistence to see whether a tooltip was counted as shown. They find a shown balloon
 * by scanning every window root that WindowManagerGlobal holds for its message.
 */
package com.tordato.countryradios.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.managers.analytics.AnalyticsManager;
import com.garlano.ituner.managers.analytics.AnalyticsTracker;
import com.garlano.ituner.managers.analytics.events.AnalyticsEvent;
import com.garlano.ituner.managers.analytics.events.FavoriteAddedEvent;
import com.garlano.ituner.managers.analytics.events.FavoritesTabEvent;
import com.garlano.ituner.managers.analytics.events.NationalsTabSelected;
import com.garlano.ituner.managers.analytics.events.TabEventWrapper;
import com.skydoves.balloon.BalloonPersistence;
import com.tordato.countryradios.AppHost;
import com.tordato.countryradios.screens.nationals.NationalsFragment;
import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The bottom tabs switch screens and log their events; the session's tooltip. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so this starts empty in every test; the tab test
     * also clears it between its two steps.
     */
    private final List<AnalyticsEvent> events = new ArrayList<>();

    /**
     * The manager is replaced only after start-up, so events logged while the app starts never
     * reach events; only the ones that follow are recorded.
     */
    private MainActivity start() throws Exception {
        MainActivity main = (MainActivity) AppHost.startApp().get();
        // Only trackEvent records anything; user properties, consent and flush do nothing.
        main.analyticsManager = new AnalyticsManager(Arrays.asList(new AnalyticsTracker() {
            public void trackEvent(AnalyticsEvent event) { events.add(event); }
            public void setUserProperty(String key, String value) { }
            public void setConsent(boolean a, boolean b, boolean c, boolean d) { }
            public void flush() { }
        }));
        return main;
    }

    @Test
    public void tabsSwitchScreensAndLogTheirEventsWithTheFirstSessionWrapper() throws Exception {
        MainActivity main = start();
        main.binding.bottomNavigation.setSelectedItemId(R.id.tab_favorites);
        AppHost.idleUntil(() -> AppHost.visibleFragments(main).contains("FavoritesRecentsFragment"));
        assertTrue(AppHost.visibleFragments(main).contains("FavoritesRecentsFragment"));
        // Selecting favourites is expected to log FavoriteAddedEvent first and then the tab event
        // wrapped in TabEventWrapper, in that order.
        assertEquals(Arrays.asList(FavoriteAddedEvent.INSTANCE, new TabEventWrapper(FavoritesTabEvent.INSTANCE)), events);

        events.clear();
        // A new session is expected to drop the wrapper, so after it the nationals tab logs only
        // its bare NationalsTabSelected event.
        MyApplication.getInstance().getAppUsageTrackerModule().onSessionStarted();
        main.binding.bottomNavigation.setSelectedItemId(R.id.tab_nationals);
        AppHost.idleUntil(() -> AppHost.visibleFragments(main).contains("NationalsFragment"));
        assertTrue(AppHost.visibleFragments(main).contains("NationalsFragment"));
        assertEquals(Arrays.asList(NationalsTabSelected.INSTANCE), events);
    }

    @Test
    public void theTooltipOfTheSessionCountIsShownOnce() throws Exception {
        // The default TOOLTIPS hold one favourites tooltip, for the second session.
        BalloonPersistence balloons = BalloonPersistence.getInstance(AppHost.app());
        balloons.clearAllPreferences(); // Balloon keeps its preferences in a static across tests
        start();
        // Balloon counts the shows of each key; shouldShowUp(key, 1) is true while that tooltip
        // has been shown fewer than once, as here after the first start.
        assertTrue(balloons.shouldShowUp("pref_key_tooltip_favorites", 1));
        // The second start is what brings the tooltip up, so its count rises to 1 and shouldShowUp
        // turns false.
        start();
        AppHost.idleUntil(() -> !balloons.shouldShowUp("pref_key_tooltip_favorites", 1));
        assertFalse(balloons.shouldShowUp("pref_key_tooltip_favorites", 1));
    }

    @Test
    public void aHomeTooltipShowsOnItsTabAndATapSelectsIt() throws Exception {
        BalloonPersistence.getInstance(AppHost.app()).clearAllPreferences();
        // The Remote Config defaults replace TOOLTIPS with a single tooltip for session 1 on the
        // HOME screen that points at the PODCASTS tab, so it shows on the first start.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>singletonMap("TOOLTIPS",
                "[{\"message\": \"Podcasts are here\", \"showOnSessionNumber\": 1, \"screen\": \"HOME\", \"tabKey\": \"PODCASTS\"}]"));
        MainActivity main = start();
        assertTrue(AppHost.idleUntil(() -> tooltip("Podcasts are here") != null));
        // A tap on the balloon is expected to select the tab named by its tabKey in the nationals
        // screen's tab row.
        tooltip("Podcasts are here").performClick();
        // The nationals screen is the primary navigation fragment of the NavHost in
        // nav_host_container.
        TabLayout tabs = ((NationalsFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_container)
                .getChildFragmentManager().getPrimaryNavigationFragment()).getBinding().crHomeTabs;
        assertEquals("Podcasts", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    /** The shown balloon with [message], from the windows on screen. */
    private static View tooltip(String message) {
        // Balloons sit in their own popup windows, outside the activity's view tree, so every
        // window root is searched. The first root whose texts hold the message gives its
        // balloon_wrapper, which is null if that root has no such id.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (AppHost.visibleTexts(root).contains(message)) return root.findViewById(R.id.balloon_wrapper);
        }
        return null;
    }
}
