/*
 * Wraps a Google Mobile Ads app open ad behind the AppOpenAdBase contract. load asks the SDK for
 * one portrait ad for the unit id and caches it in appOpenAd, isAdAvailable reports whether that
 * cache is filled, and show displays the cached ad. The SDK callbacks write back into the two
 * fields, so availability and the showing flag change only when the SDK reports back. Dismissal
 * empties the cache, so load must run again before the next show can succeed.
 */
package com.garlano.coreprovider.ads.appopen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import timber.log.Timber;

public class AdMobAppOpenAd extends AppOpenAdBase {
    @Nullable
    private AppOpenAd appOpenAd = null;
    /**
     * Set once the SDK reports the ad on screen and cleared on dismissal; while true, show refuses
     * to start another ad.
     */
    private boolean isShowingAd = false;

    public AdMobAppOpenAd(String networkName, String adUnitId) {
        super(networkName, adUnitId);
    }

    private AdRequest buildAdRequest(boolean nonPersonalized) {
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        if (nonPersonalized) {
            // Set NonPersonalized Ads
            final Bundle extras = new Bundle();
            // The "npa" extra with value "1" tells the AdMob adapter to serve non-personalized
            // ads; when the flag is false the request carries no extras.
            extras.putString("npa", "1");

            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return adRequestBuilder.build();

    }

    private AppOpenAd.AppOpenAdLoadCallback buildLoadCallback(@Nullable final AppOpenAdLoadListener listener) {
        return new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Timber.e("Failed to preload AppOpen: " + loadAdError);
                // Keeping the field null leaves isAdAvailable false, so a later load call sends a
                // fresh request.
                appOpenAd = null;

                if (listener != null) {
                    listener.onLoadError();
                }
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                // Qualified because the callback parameter has the same name as the field.
                AdMobAppOpenAd.this.appOpenAd = appOpenAd;

                if (listener != null) {
                    listener.onLoadSuccess(AdMobAppOpenAd.this);
                }
            }
        };
    }

    private FullScreenContentCallback buildShowCallback(@Nullable final AppOpenAdShowListener listener) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropping the used ad makes isAdAvailable false, so the next load fetches a new
                // ad instead of returning early.
                appOpenAd = null;
                isShowingAd = false;

                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Neither field changes here, so the cached ad still counts as available.
                if (listener != null) {
                    listener.onShowFailed("Failed to show AppOpen ad: " + adError);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;

                if (listener != null) {
                    listener.onShowSuccess();
                }
            }
        };
    }

    /**
     * Check if ad exists and can be shown.
     */
    @Override
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Load an ad.
     *
     * @param application            Application context used to load the ad
     * @param disablePersonalizedAds whether to request non-personalized ads
     * @param listener               notified of the load result
     */
    @Override
    public void load(@NonNull Application application, boolean disablePersonalizedAds, @Nullable AppOpenAdLoadListener listener) {
        // An ad is already cached, so no request is sent and the listener is not notified.
        if (isAdAvailable()) {
            return;
        }

        Timber.d("Loading new request");
        // The load is asynchronous; its result arrives through the load callback, which fills or
        // clears appOpenAd.
        AppOpenAd.load(
                application,
                getAdUnitId(),
                buildAdRequest(disablePersonalizedAds),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                buildLoadCallback(listener));
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    @Override
    public boolean show(@NonNull Activity activity, @Nullable final AppOpenAdShowListener listener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd || !isAdAvailable()) {
            Timber.d("Could not show AppOpen ad");
            return false;
        }

        Timber.d("About to show AppOpen ad");
        // The callback is attached before show so that display and dismissal events update the
        // fields; returning true means display was started, while the outcome reaches the listener
        // later.
        appOpenAd.setFullScreenContentCallback(buildShowCallback(listener));
        appOpenAd.show(activity);
        return true;
    }
}
