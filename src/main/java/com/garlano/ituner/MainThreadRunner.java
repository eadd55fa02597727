/*
 * Dispatches a purchase-update callback to one of thirteen behaviours chosen by mode, with target
 * as the object acted on. Mode 0 handles an in-app purchase for the application, passes the
 * did-buy-in-app preference key onward and informs AdsManager. Every other mode ignores the
 * purchase arguments and posts a screen-specific runnable wrapping target onto the main looper, so
 * that work runs on the main thread whatever thread calls handlePurchaseUpdate.
 */
package com.garlano.ituner;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.k2;

import com.garlano.coreprovider.ads.appopen.UiRunnable;
import com.garlano.coreprovider.billing.model.PurchaseDetails;
import com.garlano.ituner.ad.AdsManager;
import com.tordato.countryradios.CountryRadiosApplication;
import com.tordato.countryradios.common.miniplayer.MiniPlayerController;
import com.tordato.countryradios.screens.home.nearme.NearMeFragment;
import com.tordato.countryradios.screens.home.recents.RecentsScreen;
import com.tordato.countryradios.screens.home.tabitem.TabItemScreen;
import com.tordato.countryradios.screens.player.SlidingPlayerActivity;
import com.tordato.countryradios.screens.podcasts.PodcastDetailFragment;
import com.tordato.countryradios.screens.podcasts.PodcastUiAction;
import com.tordato.countryradios.screens.podcasts.PodcastsFragment;
import com.tordato.countryradios.screens.preferences.PreferencesFragment;
import com.tordato.countryradios.screens.regions.detail.RegionDetailFragment;
import com.tordato.countryradios.screens.search.SearchFragment;
import com.tordato.countryradios.screens.world.WorldPlayablesFragment;
import com.tordato.countryradios.screens.world.filterlist.WorldPlayablesFilterListFragment;
import com.tordato.radios.ua.R;

public final class MainThreadRunner {
    /**
     * Its runtime type must match the cast used by the branch for mode, or handlePurchaseUpdate
     * throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    public MainThreadRunner(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    public final void handlePurchaseUpdate(PurchaseDetails purchase, boolean restored) {
        switch (this.mode) {
            case 0:
                AppSession appSession = (AppSession) this.target;
                CountryRadiosApplication application = (CountryRadiosApplication) appSession;
                // A restored purchase, or a null one, skips the k2 task but still reaches the
                // preference call and AdsManager.onInAppPurchased below.
                if (!restored && purchase != null) {
                    androidx.activity.k.x(new k2(9, application, purchase));
                }
                // The preference key and the value true are passed to _COROUTINE.a.B together with
                // the AppSession held in preferencesApi.a_3.
                com.airbnb.lottie.network.c preferencesApi = appSession.preferencesApi;
                _COROUTINE.a.B((AppSession) preferencesApi.a_3, R.string.pref_key_other_did_buy_inapp, true);
                AdsManager.INSTANCE.onInAppPurchased();
                return;
            case 1:
                // The cast and the runnable are built on the calling thread, so a wrong target
                // type fails there; only the runnable's run() executes on the main looper.
                new Handler(Looper.getMainLooper()).post(new UiRunnable((MiniPlayerController) this.target, 14));
                return;
            case 2:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((NearMeFragment) this.target, 15));
                return;
            case 3:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((RecentsScreen) this.target, 16));
                return;
            case 4:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((TabItemScreen) this.target, 17));
                return;
            case 5:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((SlidingPlayerActivity) this.target, 19));
                return;
            case 6:
                // Mode 6 alone wraps target in a PodcastUiAction instead of a UiRunnable.
                new Handler(Looper.getMainLooper()).post(new PodcastUiAction((PodcastDetailFragment) this.target, 1));
                return;
            case 7:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((PodcastsFragment) this.target, 21));
                return;
            case 8:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((PreferencesFragment) this.target, 22));
                return;
            case 9:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((RegionDetailFragment) this.target, 23));
                return;
            case 10:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((SearchFragment) this.target, 24));
                return;
            case 11:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((WorldPlayablesFragment) this.target, 25));
                return;
            default:
                // Default covers every mode outside 0..11, including negatives, and treats target
                // as a WorldPlayablesFilterListFragment.
                new Handler(Looper.getMainLooper()).post(new UiRunnable((WorldPlayablesFilterListFragment) this.target, 26));
                return;
        }
    }
}
