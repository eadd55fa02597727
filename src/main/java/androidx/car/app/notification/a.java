/*
 * Bundles many unrelated callback interfaces into one class, where each instance holds an integer
 * selector and two captured objects, set once by a constructor. Each interface method casts those
 * two objects to the types its own case needs and passes them, with the callback's arguments, to a
 * static helper or inline logic. The methods invoke, apply and execute serve several cases each
 * and switch on the selector, so the selector and the objects' types must agree at construction.
 * The cast is only checked when the callback runs, and a mismatch throws ClassCastException at
 * that point. The bottom-navigation constructor fixes the selector at 20 for the e(MenuItem)
 * handler.
 */
package androidx.car.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.car.app.IStartCarApp;
import androidx.car.app.utils.f;
import androidx.compose.runtime.internal.o;
import androidx.concurrent.futures.k;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.p1;
import androidx.media3.common.d1;
import androidx.media3.common.h0;
import androidx.media3.common.n;
import androidx.media3.common.o0;
import androidx.media3.common.util.h;
import androidx.media3.common.util.l;
import androidx.media3.common.util.m;
import androidx.media3.common.z0;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.analytics.c;
import androidx.media3.exoplayer.source.i0;
import androidx.media3.exoplayer.source.j0;
import androidx.media3.exoplayer.source.z;
import androidx.navigation.r;
import androidx.work.WorkerKt;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.ads.model.ApsInitConfig;
import com.amazon.aps.ads.model.ApsInitializationStatus;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.garlano.coreprovider.consent.ConsentManager;
import com.garlano.coreprovider.consent.GoogleConsentManager;
import com.garlano.ituner.AppSession;
import com.garlano.ituner.managers.analytics.AnalyticsManager;
import com.garlano.ituner.managers.analytics.events.CountryChangedEvent;
import com.garlano.ituner.managers.analytics.events.FavoriteAddedEvent;
import com.garlano.ituner.managers.analytics.events.FavoritesTabEvent;
import com.garlano.ituner.managers.analytics.events.LocalsTabEvent;
import com.garlano.ituner.managers.analytics.events.LocalsTabSelected;
import com.garlano.ituner.managers.analytics.events.NationalsTabEvent;
import com.garlano.ituner.managers.analytics.events.NationalsTabSelected;
import com.garlano.ituner.managers.analytics.events.NewsTabEvent;
import com.garlano.ituner.managers.analytics.events.NewsTabSelected;
import com.garlano.ituner.managers.analytics.events.PlaybackStopEvent;
import com.garlano.ituner.managers.analytics.events.PodcastsTabEvent;
import com.garlano.ituner.managers.analytics.events.TabEventWrapper;
import com.garlano.ituner.managers.analytics.events.WorldTabEvent;
import com.garlano.ituner.usagetracker.UsageTracker;
import com.garlano.mytunerlib.transport.EventUploader;
import com.applovin.impl.j5;
import com.applovin.impl.sdk.ad.b;
import com.tordato.countryradios.base.ui.DialogHelper;
import com.tordato.countryradios.databinding.MainBinding;
import com.tordato.countryradios.remoteconfig.marketing.MarketingSection;
import com.tordato.countryradios.screens.common.tooltips.parsing.FavoritesTooltip;
import com.tordato.countryradios.screens.common.tooltips.parsing.PodcastsTooltip;
import com.tordato.countryradios.screens.common.tooltips.parsing.PreferencesTooltip;
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipRequest;
import com.tordato.countryradios.screens.common.tooltips.parsing.WorldTooltip;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.radios.ua.R;
import com.obrazo.sdk.youtube.player.listeners.YouTubePlayerInitListener;
import com.facebook.a1;
import com.facebook.appevents.k0;
import com.facebook.internal.x;
import com.google.ads.mediation.applovin.AppLovinInitializer;
import com.google.ads.mediation.applovin.AppLovinWaterfallAppOpenAd;
import com.google.android.datatransport.d;
import com.google.android.datatransport.runtime.scheduling.persistence.g;
import com.google.android.datatransport.runtime.scheduling.persistence.i;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.j;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.c1;
import kotlinx.coroutines.e0;

public final class a implements f, l, m, h, androidx.concurrent.futures.l, ApsAsyncUtil.ApsReturnRunnable, ApsInitializationListener, ConsentInformation.OnConsentInfoUpdateFailureListener, androidx.arch.core.util.a, p1, j, YouTubePlayerInitListener, com.facebook.appevents.internal.l, AppLovinInitializer.OnInitializeSuccessListener, com.google.android.datatransport.runtime.synchronization.a, g {
    // Selects which of the merged callback bodies runs where one interface method serves several cases.
    public final int a_3;
    /**
     * First captured object, cast by each callback to the type its case expects; never reassigned
     * after construction.
     */
    public final Object b_3;
    /**
     * Second captured object, cast the same way; in run() it is read as the Context and b_3 as the
     * String, reversing the order most other callbacks use.
     */
    public final Object c_3;

    /**
     * The caller picks the selector; nothing here checks that first and second match the types the
     * matching case will cast them to.
     */
    public a(int type, Object first, Object second) {
        this.a_3 = type;
        this.b_3 = first;
        this.c_3 = second;
    }

    /**
     * The navigation view argument is not stored; only the activity and nav controller are kept
     * for e(MenuItem), with selector 20.
     */
    public a(BottomNavigationView bottomNavigationView, MainActivity mainActivity, r navController) {
        this.a_3 = 20;
        this.b_3 = mainActivity;
        this.c_3 = navController;
    }

    /**
     * Passes the captured collector and o0 value, the event object and the flags to a static
     * helper on DefaultAnalyticsCollector; obj must be a c or the cast throws.
     */
    @Override
    public void a(Object obj, n flags) {
        DefaultAnalyticsCollector.A((DefaultAnalyticsCollector) this.b_3, (o0) this.c_3, (c) obj, flags);
    }

    /**
     * Reads the a and b fields of the captured dispatcher and hands them, with the captured z
     * value, to the listener's onDownstreamFormatChanged, so every listener passed here gets the
     * same three values.
     */
    @Override
    public void accept(Object obj) {
        i0 dispatcher = (i0) this.b_3;
        ((j0) obj).onDownstreamFormatChanged(dispatcher.a, dispatcher.b, (z) this.c_3);
    }

    /**
     * Forwards the captured ad object and String to a static helper once initialization reports
     * success; nothing runs on failure since only this callback is implemented.
     */
    @Override
    public void onInitializeSuccess() {
        AppLovinWaterfallAppOpenAd.a((AppLovinWaterfallAppOpenAd) this.b_3, (String) this.c_3);
    }

    /**
     * Starts a codeless-events task at most once per process, guarded by the static flag h, and
     * only when both the settings flag and the user-settings check are true. Each stage is wrapped
     * so that a throwable goes to the crash-shield handler instead of reaching the caller.
     */
    public void c() {
        x settings = (x) this.b_3;
        String appId = (String) this.c_3;
        Set shieldedClasses = com.facebook.internal.instrument.crashshield.a.a;
        // The whole method is skipped when the codeless class is already in the shielded set.
        if (!shieldedClasses.contains(com.facebook.appevents.codeless.d.class)) {
            try {
                boolean codelessSetupEnabled = false;
                // A null settings object counts as disabled, so nothing is scheduled.
                boolean codelessEventsEnabled = settings != null && settings.f;
                com.facebook.z sdk = com.facebook.z.a_3;
                a1 userSettings = a1.a_3;
                // The user-settings step is skipped while a1 is shielded, and a throw from e() or
                // g.a() leaves codelessSetupEnabled false.
                if (!shieldedClasses.contains(a1.class)) {
                    try {
                        a1.a_3.e();
                        codelessSetupEnabled = a1.g.a();
                    } catch (Throwable e) {
                        com.facebook.internal.instrument.crashshield.a.a(a1.class, e);
                    }
                }
                // Both must hold; for example settings.f true but g.a() false schedules nothing.
                if (codelessEventsEnabled && codelessSetupEnabled) {
                    com.facebook.appevents.codeless.d codelessManager = com.facebook.appevents.codeless.d.a_3;
                    if (!com.facebook.internal.instrument.crashshield.a.a.contains(codelessManager)) {
                        try {
                            // The flag is set before the task is queued, so a second call in the
                            // same process finds it true and queues nothing more.
                            if (!com.facebook.appevents.codeless.d.h) {
                                com.facebook.appevents.codeless.d.h = true;
                                // The task runs on the executor from z.d(), not on the calling
                                // thread, and receives the captured app id.
                                com.facebook.z.d().execute(new k0(appId, 1));
                            }
                        } catch (Throwable e) {
                            com.facebook.internal.instrument.crashshield.a.a(codelessManager, e);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any throwable from the outer block is handed to the shield handler for the
                // codeless class rather than propagated.
                com.facebook.internal.instrument.crashshield.a.a(com.facebook.appevents.codeless.d.class, e);
            }
        }
    }

    /**
     * startCarApp can raise checked exceptions that this method's signature does not declare;
     * sneakyThrow rethrows them unchanged, so callers see the original exception type.
     */
    @Override
    public void call() {
        try {
            ((IStartCarApp) this.b_3).startCarApp((Intent) this.c_3);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw only satisfies the compiler's flow analysis.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards the captured config, the captured listener and the reported status to a static
     * helper on Aps.
     */
    @Override
    public void onInitializationCompleted(ApsInitializationStatus status) {
        Aps.b((ApsInitConfig) this.b_3, (ApsInitializationListener) this.c_3, status);
    }

    /**
     * Handles a bottom-navigation selection in four steps: set the search bar's visibility, show
     * the tab's tooltip, log analytics, then navigate. It returns true for every item, so the
     * selection is always accepted.
     */
    @Override
    public boolean e(MenuItem menuItem) {
        MainActivity mainActivity = (MainActivity) this.b_3;
        r navController = (r) this.c_3;
        MainBinding mainBinding = mainActivity.binding;
        if (mainBinding == null) {
            mainBinding = null;
        }
        ((LinearLayout) mainBinding.searchBar).setVisibility(menuItem.getItemId() != R.id.tab_news ? 0 : 8);
        int itemId = menuItem.getItemId();
        AnalyticsManager analyticsManager = null;
        // Tooltip choice: the nationals tab gets a fresh request built from null, null and 0; the
        // locals and news tabs get no tooltip.
        if (itemId == R.id.tab_nationals) {
            TooltipRequest.Companion.getClass();
            mainActivity.showTooltip(new TooltipRequest(null, null, 0));
        } else if (itemId == R.id.tab_favorites) {
            mainActivity.showTooltip(FavoritesTooltip.INSTANCE);
        } else if (itemId == R.id.tab_podcasts) {
            mainActivity.showTooltip(PodcastsTooltip.INSTANCE);
        } else if (itemId == R.id.tab_world) {
            mainActivity.showTooltip(WorldTooltip.INSTANCE);
        } else if (itemId == R.id.tab_preferences) {
            mainActivity.showTooltip(PreferencesTooltip.INSTANCE);
        }
        // Every tab branch logs one event whenever its tab is picked, and a second TabEventWrapper
        // event while the usage count is at most 1. For example, a count of 1 logs both events and
        // a count of 2 logs only the first. The favorites and news branches skip the
        // MarketingSection call.
        if (itemId == R.id.tab_nationals) {
            // Passes the activity and this tab's MarketingSection to a static helper before
            // logging.
            androidx.car.app.versioning.a.u(mainActivity, MarketingSection.RADIOS);
            mainActivity.getViewModel().getClass();
            AnalyticsManager analyticsManager2 = mainActivity.analyticsManager;
            if (analyticsManager2 == null) {
                analyticsManager2 = null;
            }
            analyticsManager2.logEvent(NationalsTabSelected.INSTANCE);
            AppSession.Companion.getClass();
            AppSession appSession = AppSession.instance;
            if (appSession == null) {
                appSession = null;
            }
            UsageTracker usageTracker = appSession.usageTracker;
            if (usageTracker == null) {
                usageTracker = null;
            }
            // The threshold is inclusive, so counts 0 and 1 both log the wrapped tab event.
            if (usageTracker.getUsageCount() <= 1) {
                AnalyticsManager analyticsManager3 = mainActivity.analyticsManager;
                if (analyticsManager3 != null) {
                    analyticsManager = analyticsManager3;
                }
                analyticsManager.logEvent(new TabEventWrapper(NationalsTabEvent.INSTANCE));
            }
        } else if (itemId == R.id.tab_locals) {
            androidx.car.app.versioning.a.u(mainActivity, MarketingSection.LOCALS);
            mainActivity.getViewModel().getClass();
            AnalyticsManager analyticsManager4 = mainActivity.analyticsManager;
            if (analyticsManager4 == null) {
                analyticsManager4 = null;
            }
            analyticsManager4.logEvent(LocalsTabSelected.INSTANCE);
            AppSession.Companion.getClass();
            AppSession appSession = AppSession.instance;
            if (appSession == null) {
                appSession = null;
            }
            UsageTracker usageTracker = appSession.usageTracker;
            if (usageTracker == null) {
                usageTracker = null;
            }
            if (usageTracker.getUsageCount() <= 1) {
                AnalyticsManager analyticsManager5 = mainActivity.analyticsManager;
                if (analyticsManager5 != null) {
                    analyticsManager = analyticsManager5;
                }
                analyticsManager.logEvent(new TabEventWrapper(LocalsTabEvent.INSTANCE));
            }
        } else if (itemId == R.id.tab_podcasts) {
            // The podcasts branch logs PlaybackStopEvent as its selection event and
            // PodcastsTabEvent as its wrapped event.
            androidx.car.app.versioning.a.u(mainActivity, MarketingSection.PODCASTS);
            mainActivity.getViewModel().getClass();
            AnalyticsManager analyticsManager6 = mainActivity.analyticsManager;
            if (analyticsManager6 == null) {
                analyticsManager6 = null;
            }
            analyticsManager6.logEvent(PlaybackStopEvent.INSTANCE);
            AppSession.Companion.getClass();
            AppSession appSession = AppSession.instance;
            if (appSession == null) {
                appSession = null;
            }
            UsageTracker usageTracker = appSession.usageTracker;
            if (usageTracker == null) {
                usageTracker = null;
            }
            if (usageTracker.getUsageCount() <= 1) {
                AnalyticsManager analyticsManager7 = mainActivity.analyticsManager;
                if (analyticsManager7 != null) {
                    analyticsManager = analyticsManager7;
                }
                analyticsManager.logEvent(new TabEventWrapper(PodcastsTabEvent.INSTANCE));
            }
        } else if (itemId == R.id.tab_favorites) {
            mainActivity.getViewModel().getClass();
            AnalyticsManager analyticsManager8 = mainActivity.analyticsManager;
            if (analyticsManager8 == null) {
                analyticsManager8 = null;
            }
            analyticsManager8.logEvent(FavoriteAddedEvent.INSTANCE);
            AppSession.Companion.getClass();
            AppSession appSession = AppSession.instance;
            if (appSession == null) {
                appSession = null;
            }
            UsageTracker usageTracker = appSession.usageTracker;
            if (usageTracker == null) {
                usageTracker = null;
            }
            if (usageTracker.getUsageCount() <= 1) {
                AnalyticsManager analyticsManager9 = mainActivity.analyticsManager;
                if (analyticsManager9 != null) {
                    analyticsManager = analyticsManager9;
                }
                analyticsManager.logEvent(new TabEventWrapper(FavoritesTabEvent.INSTANCE));
            }
        } else if (itemId == R.id.tab_world) {
            // The world branch logs CountryChangedEvent as its selection event and WorldTabEvent
            // as its wrapped event.
            androidx.car.app.versioning.a.u(mainActivity, MarketingSection.WORLD);
            mainActivity.getViewModel().getClass();
            AnalyticsManager analyticsManager10 = mainActivity.analyticsManager;
            if (analyticsManager10 == null) {
                analyticsManager10 = null;
            }
            analyticsManager10.logEvent(CountryChangedEvent.INSTANCE);
            AppSession.Companion.getClass();
            AppSession appSession = AppSession.instance;
            if (appSession == null) {
                appSession = null;
            }
            UsageTracker usageTracker = appSession.usageTracker;
            if (usageTracker == null) {
                usageTracker = null;
            }
            if (usageTracker.getUsageCount() <= 1) {
                AnalyticsManager analyticsManager11 = mainActivity.analyticsManager;
                if (analyticsManager11 != null) {
                    analyticsManager = analyticsManager11;
                }
                analyticsManager.logEvent(new TabEventWrapper(WorldTabEvent.INSTANCE));
            }
        } else if (itemId == R.id.tab_news) {
            mainActivity.getViewModel().getClass();
            AnalyticsManager analyticsManager12 = mainActivity.analyticsManager;
            if (analyticsManager12 == null) {
                analyticsManager12 = null;
            }
            analyticsManager12.logEvent(NewsTabSelected.INSTANCE);
            AppSession.Companion.getClass();
            AppSession appSession = AppSession.instance;
            if (appSession == null) {
                appSession = null;
            }
            UsageTracker usageTracker = appSession.usageTracker;
            if (usageTracker == null) {
                usageTracker = null;
            }
            if (usageTracker.getUsageCount() <= 1) {
                AnalyticsManager analyticsManager13 = mainActivity.analyticsManager;
                if (analyticsManager13 != null) {
                    analyticsManager = analyticsManager13;
                }
                analyticsManager.logEvent(new TabEventWrapper(NewsTabEvent.INSTANCE));
            }
        }
        // Navigation goes through a static helper given the item and nav controller; when it
        // returns false it is tried once more, and either result leaves the method's return value
        // unchanged.
        if (!androidx.versionedparcelable.a.p(menuItem, navController)) {
            androidx.versionedparcelable.a.p(menuItem, navController);
        }
        return true;
    }

    /**
     * Cases 1 to 3 and 5 to 10 each forward the captured object, their own payload type and the
     * event object to a matching static helper. Selector 4 and any other unlisted value fall to
     * default, which casts c_3 to a text c.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.a_3) {
            case 1:
                DefaultAnalyticsCollector.I((androidx.media3.exoplayer.analytics.a) this.b_3, (androidx.media3.common.j0) this.c_3, (c) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.a((androidx.media3.exoplayer.analytics.a) this.b_3, (androidx.media3.common.x0) this.c_3, (c) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.d0((androidx.media3.exoplayer.analytics.a) this.b_3, (androidx.media3.common.k0) this.c_3, (c) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.h((androidx.media3.exoplayer.analytics.a) this.b_3, (androidx.media3.common.e) this.c_3, (c) obj);
                return;
            case 6:
                DefaultAnalyticsCollector.E((androidx.media3.exoplayer.analytics.a) this.b_3, (h0) this.c_3, (c) obj);
                return;
            case 7:
                DefaultAnalyticsCollector.v((androidx.media3.exoplayer.analytics.a) this.b_3, (z0) this.c_3, (c) obj);
                return;
            case 8:
                DefaultAnalyticsCollector.M((androidx.media3.exoplayer.analytics.a) this.b_3, (List) this.c_3, (c) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.w((androidx.media3.exoplayer.analytics.a) this.b_3, (androidx.media3.common.j) this.c_3, (c) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.o((androidx.media3.exoplayer.analytics.a) this.b_3, (d1) this.c_3, (c) obj);
                return;
            default:
                DefaultAnalyticsCollector.l0((androidx.media3.exoplayer.analytics.a) this.b_3, (androidx.media3.common.text.c) this.c_3, (c) obj);
                return;
        }
    }

    /**
     * Stores the captured d in task.g and the file in task.f before running task.h, so the
     * runnable sees both values. A null runnable leaves them stored and runs nothing.
     */
    @Override
    public void b(File file) {
        com.facebook.appevents.ml.g task = (com.facebook.appevents.ml.g) this.b_3;
        task.g = (com.facebook.appevents.ml.d) this.c_3;
        task.f = file;
        Runnable runnable = task.h;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * The fragment manager's e() is called first, then onConfirmed runs only when the result
     * bundle holds RESULT_CONFIRMED as true. A missing key counts as false, and the request key
     * str is not read.
     */
    @Override
    public void d(Bundle bundle, String str) {
        FragmentActivity mainActivity = (MainActivity) this.b_3;
        kotlin.jvm.functions.a onConfirmed = (kotlin.jvm.functions.a) this.c_3;
        mainActivity.getSupportFragmentManager().e();
        DialogHelper.Companion.getClass();
        if (bundle.getBoolean("RESULT_CONFIRMED", false)) {
            onConfirmed.invoke();
        }
    }

    /**
     * Case 18 forwards to a static helper. Case 28 runs the captured statement, then counts events
     * with 16 or more attempts per transport and records each count as MAX_RETRIES_REACHED, then
     * deletes those rows. The default case loads events for a transport context, up to a limit,
     * with their metadata attached.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.a_3) {
            case 18:
                return b.s((b) this.b_3, (MotionEvent) this.c_3, (j5) obj);
            case 28: {
                i eventStore = (i) this.b_3;
                String statement = (String) this.c_3;
                SQLiteDatabase db = (SQLiteDatabase) obj;
                eventStore.getClass();
                db.compileStatement(statement).execute();
                // For example, three rows for transport t with num_attempts at 16 or more give a
                // row (3, t), and q then records 3 for t.
                Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        eventStore.q(count, com.google.android.datatransport.runtime.firebase.transport.c.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    // The cursor is closed even when q throws partway through.
                    cursor.close();
                }
                // Deletion runs after counting; in the other order the query would find no rows
                // and nothing would be recorded.
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            default: {
                i eventStore = (i) this.b_3;
                com.google.android.datatransport.runtime.j transportContext = (com.google.android.datatransport.runtime.j) this.c_3;
                SQLiteDatabase input = (SQLiteDatabase) obj;
                com.google.android.datatransport.runtime.scheduling.persistence.a config = eventStore.d;
                // The first batch comes from the context's own priority, capped at config.b
                // events.
                ArrayList nlists = eventStore.n(input, transportContext, config.b);
                // Remaining slots are filled from the other priorities in d.values() order. For a
                // limit of 10 with 4 found, the next priority is asked for 6; once the list
                // reaches 10, the loop stops.
                for (d priority : d.values()) {
                    // The context's own priority is skipped because its events were loaded above.
                    if (priority != transportContext.c) {
                        int remaining = config.b - nlists.size();
                        if (remaining <= 0) {
                            break;
                        }
                        nlists.addAll(eventStore.n(input, transportContext.b(priority), remaining));
                    }
                }
                HashMap hashMap = new HashMap<>();
                // Builds an id list for the metadata query; ids 5 and 9 give event_id IN (5,9),
                // with no comma after the last id.
                StringBuilder sb = new StringBuilder("event_id IN (");
                for (int i2 = 0; i2 < nlists.size(); i2++) {
                    sb.append(((com.google.android.datatransport.runtime.scheduling.persistence.b) nlists.get(i2)).a);
                    if (i2 < nlists.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                Cursor cursor = input.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        // eventId is boxed to Long for both get and put, so rows for the same
                        // event land in one set.
                        Set metadata = (Set) hashMap.get(eventId);
                        if (metadata == null) {
                            metadata = new HashSet<>();
                            hashMap.put(eventId, metadata);
                        }
                        // Each metadata row adds one (name, value) pair; an event with several
                        // rows collects several pairs.
                        metadata.add(new com.google.android.datatransport.runtime.scheduling.persistence.h(cursor.getString(1), cursor.getString(2)));
                    }
                } finally {
                    cursor.close();
                }
                // Events with no metadata stay as loaded. The others are replaced in place, so the
                // list's order and length stay as built above.
                ListIterator listIterator = nlists.listIterator();
                while (listIterator.hasNext()) {
                    com.google.android.datatransport.runtime.scheduling.persistence.b persistedEvent = (com.google.android.datatransport.runtime.scheduling.persistence.b) listIterator.next();
                    long id = persistedEvent.a;
                    if (!hashMap.containsKey(id)) {
                        continue;
                    }
                    // Every pair for this id goes through b on the object from
                    // persistedEvent.c.c(), and its c() result is the event in the new entry,
                    // which keeps the same id and context.
                    o builder = persistedEvent.c.c();
                    for (com.google.android.datatransport.runtime.scheduling.persistence.h entry : (Set<com.google.android.datatransport.runtime.scheduling.persistence.h>) hashMap.get(id)) {
                        builder.b(entry.a, entry.b);
                    }
                    com.google.android.datatransport.runtime.j context = persistedEvent.b;
                    com.google.android.datatransport.runtime.i event = builder.c();
                    listIterator.set(new com.google.android.datatransport.runtime.scheduling.persistence.b(id, context, event));
                }
                return nlists;
            }
        }
    }

    @Override
    public Object attachCompleter(k completer) {
        // Forwards the captured executor and function, with the completer, to WorkerKt.c and
        // returns whatever it gives back.
        return WorkerKt.c((Executor) this.b_3, (kotlin.jvm.functions.a) this.c_3, completer);
    }

    /**
     * Every failure sets both consent flags to false first. Only error codes 2 and 4 then launch a
     * coroutine on the c1.a scope with a block capturing the consent manager and activity; other
     * codes return after the state update.
     */
    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ConsentManager consentManager = (GoogleConsentManager) this.b_3;
        Activity activity = (Activity) this.c_3;
        timber.log.c tree = timber.log.e.a;
        // These reads have no effect on the result; the tree is only touched through getClass.
        formError.getErrorCode();
        formError.getMessage();
        tree.getClass();
        consentManager.updateConsentState(false, false);
        int errorCode = formError.getErrorCode();
        if (errorCode != 2 && errorCode != 4) {
            return;
        }
        e0.D(c1.a, null, null, new androidx.compose.foundation.a(consentManager, activity, null, 18), 3);
    }

    @Override
    public Object run() {
        // Note the order: c_3 supplies the Context and b_3 the String, so a constructor for this
        // case must pass the String first.
        return Aps.c((Context) this.c_3, (String) this.b_3);
    }

    /**
     * Case 26 deletes the given events from the store by id in one statement. The default case
     * records each map entry's count as INVALID_PAYLOD for its key. Both return null.
     */
    @Override
    public Object execute() {
        switch (this.a_3) {
            case 26: {
                EventUploader uploader = (EventUploader) this.b_3;
                Iterable events = (Iterable) this.c_3;
                i eventStore = (i) ((com.google.android.datatransport.runtime.scheduling.persistence.d) uploader.eventStore);
                eventStore.getClass();
                // An empty iterable runs no statement; otherwise all ids from i.s go into one
                // DELETE.
                if (events.iterator().hasNext()) {
                    String str = "DELETE FROM events WHERE _id in " + i.s(events);
                    eventStore.h().compileStatement(str).execute();
                }
                return null;
            }
            default: {
                EventUploader uploader = (EventUploader) this.b_3;
                // One q call per map entry; an empty map records nothing.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.c_3).entrySet()) {
                    com.google.android.datatransport.runtime.scheduling.persistence.c metricsCounter = (com.google.android.datatransport.runtime.scheduling.persistence.c) uploader.clientHealthMetricsCounter;
                    // The Integer value is widened to long; a null value would throw when unboxed.
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((i) metricsCounter).q(count, com.google.android.datatransport.runtime.firebase.transport.c.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never throws ClassCastException; T is inferred
        // as RuntimeException at the call site, which lets call() rethrow a checked exception
        // without declaring it.
        throw (T) thrown;
    }
}
