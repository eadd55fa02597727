/*
 * Packs thirty deferred actions into one Runnable class: taskType picks a branch, and that branch
 * casts target and argument to its own types and hands them to a static helper or listener of an
 * ad-network SDK. Most branches only forward the pair; case 12 changes a view itself and case 23
 * performs a network call and reports its outcome. Every cast happens inside run(), so a creator
 * that pairs a taskType with objects of other types gets a ClassCastException only when the action
 * runs, not when it is built.
 */
package com.ixnedor.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.mobilefuse.sdk.MobileFuseOmniAd;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.publisher.MolocoAdError;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.pubmatic.sdk.common.view.cta.POBCTAOverlayDragAnimator;
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.linkhandler.IntentLauncher;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.network.Callback;
import com.smaato.sdk.core.network.Response;
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.video.vast.tracking.VastBeaconTracker;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Runs one of several posted actions, selected by {@code taskType}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); the values 0 to 28 each have their own case, and every other
     * value, negative ones included, falls to the default branch.
     */
    public final int taskType;
    /**
     * First operand of the chosen action; its required type depends on taskType, for example a
     * WebView for 0, a View for 12 or a Bitmap array for 6.
     */
    public final Object target;
    /**
     * Second operand; case 12 checks it for null, while case 11 calls methods on it, so a null
     * there throws NullPointerException.
     */
    public final Object argument;

    /**
     * Stores the three values unchanged and checks nothing, so a mismatched pairing only surfaces
     * when run() casts.
     */
    public DispatchRunnable(int taskType, Object target, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // Case 0 hands the web view and its viewability manager to
                // AdViewabilityManager.attachWebView, web view first.
                WebView view = (WebView) target;
                AdViewabilityManager manager = (AdViewabilityManager) argument;
                AdViewabilityManager.attachWebView(view, manager);
                return;
            }
            case 1: {
                com.mbridge.msdk.config.component.info.provider.subprovider.a owner = (com.mbridge.msdk.config.component.info.provider.subprovider.a) target;
                com.mbridge.msdk.config.component.info.provider.listener.a callback = (com.mbridge.msdk.config.component.info.provider.listener.a) argument;
                com.mbridge.msdk.config.component.info.provider.subprovider.a.a(owner, callback);
                return;
            }
            case 2: {
                com.mbridge.msdk.config.component.info.provider.subprovider.e owner = (com.mbridge.msdk.config.component.info.provider.subprovider.e) target;
                com.mbridge.msdk.config.component.info.provider.listener.a callback = (com.mbridge.msdk.config.component.info.provider.listener.a) argument;
                com.mbridge.msdk.config.component.info.provider.subprovider.e.b(owner, callback);
                return;
            }
            case 3: {
                // Cases 2 and 3 take the same owner type but call different static helpers, one
                // with a listener and the other with a Context.
                com.mbridge.msdk.config.component.info.provider.subprovider.e owner = (com.mbridge.msdk.config.component.info.provider.subprovider.e) target;
                Context context = (Context) argument;
                com.mbridge.msdk.config.component.info.provider.subprovider.e.a(owner, context);
                return;
            }
            case 4: {
                com.mbridge.msdk.config.component.pipeline.a policy = (com.mbridge.msdk.config.component.pipeline.a) target;
                com.mbridge.msdk.config.component.base.b status = (com.mbridge.msdk.config.component.base.b) argument;
                com.mbridge.msdk.config.component.pipeline.a.c(policy, status);
                return;
            }
            case 5: {
                WeiCpt owner = (WeiCpt) target;
                com.mbridge.msdk.config.component.wei.model.a bundle = (com.mbridge.msdk.config.component.wei.model.a) argument;
                WeiCpt.g(owner, bundle);
                return;
            }
            case 6: {
                Bitmap[] sources = (Bitmap[]) target;
                // This local shadows the target field, so from here to the end of the branch
                // target means the ImageView taken from argument, while sources holds the field's
                // value.
                ImageView target = (ImageView) argument;
                com.mbridge.msdk.config.dynamic.utils.image.b.b(sources, target);
                return;
            }
            case 7: {
                ImageView imageView = (ImageView) target;
                com.mbridge.msdk.video.dynview.shape.a shape = (com.mbridge.msdk.video.dynview.shape.a) argument;
                com.mbridge.msdk.config.dynamic.utils.image.b.i(imageView, shape);
                return;
            }
            case 8: {
                com.mbridge.msdk.setting.i owner = (com.mbridge.msdk.setting.i) target;
                // The owner comes from target and the JSON string from argument, but the helper
                // receives them in reverse order, string first.
                String json = (String) argument;
                com.mbridge.msdk.setting.i.a(json, owner);
                return;
            }
            case 9: {
                MobileFuseOmniAd ad = (MobileFuseOmniAd) target;
                MobileFuseOmniAd.AdState state = (MobileFuseOmniAd.AdState) argument;
                MobileFuseOmniAd.e(ad, state);
                return;
            }
            case 10: {
                MolocoUnityShowCallback callback = (MolocoUnityShowCallback) target;
                String adUnitId = (String) argument;
                // Case 10 has no error object, so it reports the ad-unit id carried in argument
                // together with a fixed not-loaded message.
                String reason = "Ad cannot be shown as it was not loaded";
                callback.onAdShowFailed(adUnitId, reason);
                return;
            }
            case 11: {
                MolocoUnityShowCallback callback = (MolocoUnityShowCallback) target;
                MolocoAdError error = (MolocoAdError) argument;
                // Unlike case 10, both the ad-unit id and the reason text come from the
                // MolocoAdError itself.
                callback.onAdShowFailed(error.getAdUnitId(), error.toString());
                return;
            }
            case 12: {
                View view = (View) target;
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) argument;
                // GONE removes the view from layout, not only from sight, and the optional
                // Function0 runs afterwards, so it already sees the view hidden; a null action is
                // skipped.
                view.setVisibility(View.GONE);
                if (action != null) action.invoke();
                return;
            }
            case 13: {
                POBCacheManager manager = (POBCacheManager) target;
                POBCacheManager.UserAgentListener listener = (POBCacheManager.UserAgentListener) argument;
                POBCacheManager.c(manager, listener);
                return;
            }
            case 14: {
                POBCTAOverlayDragAnimator animator = (POBCTAOverlayDragAnimator) target;
                View ctaView = (View) argument;
                POBCTAOverlayDragAnimator.b(animator, ctaView);
                return;
            }
            case 15: {
                Context context = (Context) target;
                POBCrashAnalytics analytics = (POBCrashAnalytics) argument;
                POBCrashAnalytics.a(context, analytics);
                return;
            }
            case 16: {
                // The Consumer sits in target and the view in argument; in case 22 the order of a
                // Consumer and its partner is the other way round.
                com.smaato.sdk.core.util.fi.Consumer consumer = (com.smaato.sdk.core.util.fi.Consumer) target;
                com.smaato.sdk.banner.widget.BannerView view = (com.smaato.sdk.banner.widget.BannerView) argument;
                com.smaato.sdk.banner.viewmodel.BannerViewModel.n(consumer, view);
                return;
            }
            case 17: {
                AppBackgroundAwareHandler handler = (AppBackgroundAwareHandler) target;
                Runnable wrapped = (Runnable) argument;
                AppBackgroundAwareHandler.b(handler, wrapped);
                return;
            }
            case 18: {
                IntentLauncher launcher = (IntentLauncher) target;
                Intent intent = (Intent) argument;
                IntentLauncher.a(launcher, intent);
                return;
            }
            case 19: {
                LinkHandler handler = (LinkHandler) target;
                List urls = (List) argument;
                LinkHandler.a(handler, urls);
                return;
            }
            case 20: {
                SmaatoSdkRepository repository = (SmaatoSdkRepository) target;
                List nodes = (List) argument;
                SmaatoSdkRepository.l(repository, nodes);
                return;
            }
            case 21: {
                com.smaato.sdk.core.util.fi.Consumer consumer = (com.smaato.sdk.core.util.fi.Consumer) target;
                // Here the Consumer arrives in target and the Throwable in argument, while case 22
                // takes the repository first and the Consumer second.
                Throwable throwable = (Throwable) argument;
                SmaatoSdkRepository.p(consumer, throwable);
                return;
            }
            case 22: {
                SmaatoSdkRepository repository = (SmaatoSdkRepository) target;
                com.smaato.sdk.core.util.fi.Consumer consumer = (com.smaato.sdk.core.util.fi.Consumer) argument;
                SmaatoSdkRepository.q(repository, consumer);
                return;
            }
            case 23: {
                // Case 23 executes the call synchronously on whatever thread runs this Runnable
                // and reports its result through the Callback.
                com.smaato.sdk.core.network.o networkCall = (com.smaato.sdk.core.network.o) target;
                Callback callback = (Callback) argument;
                try {
                    Response response = networkCall.call();
                    try {
                        // The response is closed only after onResponse returns, so the callback
                        // has to finish reading the body before it returns.
                        callback.onResponse(networkCall, response);
                    } catch (Throwable callbackError) {
                        // If onResponse throws, the response is still closed, and a failure while
                        // closing is attached to the original error as suppressed instead of
                        // replacing it.
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            callbackError.addSuppressed(closeError);
                        }

                        // This rethrow stays inside the outer try, so an Exception from onResponse
                        // reaches the catch below and also leads to an onFailure call, while an
                        // Error escapes run().
                        throw callbackError;
                    }
                    response.close();
                    return;
                } catch (Exception callError) {
                    // Any Exception from call(), from the close() after a successful callback, or
                    // from a rethrown callback error ends up here.
                    Throwable current = callError;

                    // Report the first IOException in the cause chain, or a generic one.
                    IOException reason;
                    // Walks the cause chain for the first IOException: a RuntimeException wrapping
                    // a SocketTimeoutException reports the timeout, while an IllegalStateException
                    // with no cause leaves current null after one step and a new IOException
                    // around an Unknown Error Throwable is reported.
                    while (true) {
                        if (current == null) {
                            reason = new IOException(new Throwable("Unknown Error"));
                            break;
                        }

                        if (current instanceof IOException) {
                            reason = (IOException) current;
                            break;
                        }

                        current = current.getCause();
                    }

                    // onFailure always receives an IOException, never the raw exception, so the
                    // Callback sees a single failure type.
                    callback.onFailure(networkCall, reason);
                    return;
                }
            }
            case 24: {
                com.smaato.sdk.core.util.notifier.a notifier = (com.smaato.sdk.core.util.notifier.a) target;
                Object item = argument;
                // The notifier and the item are forwarded unchanged; item keeps its Object type
                // because this branch places no requirement on it.
                com.smaato.sdk.core.util.notifier.a.a(notifier, item);
                return;
            }
            case 25: {
                AdQualityViolationReporter reporter = (AdQualityViolationReporter) target;
                String value = (String) argument;
                AdQualityViolationReporter.a(reporter, value);
                return;
            }
            case 26: {
                EventListenerNotifications notifications = (EventListenerNotifications) target;
                InterstitialRequestError error = (InterstitialRequestError) argument;
                EventListenerNotifications.f(notifications, error);
                return;
            }
            case 27: {
                EventListenerNotifications notifications = (EventListenerNotifications) target;
                com.smaato.sdk.core.util.fi.Consumer consumer = (com.smaato.sdk.core.util.fi.Consumer) argument;
                EventListenerNotifications.n(notifications, consumer);
                return;
            }
            case 28: {
                com.smaato.sdk.interstitial.viewmodel.f viewModel = (com.smaato.sdk.interstitial.viewmodel.f) target;
                Activity currentActivity = (Activity) argument;
                com.smaato.sdk.interstitial.viewmodel.f.a(viewModel, currentActivity);
                return;
            }
            // Any taskType not matched above, including 29 and every out-of-range value, ends here
            // and casts target to VastBeaconTracker and argument to a Set.
            default: {
                VastBeaconTracker tracker = (VastBeaconTracker) target;
                Set eventUrls = (Set) argument;
                VastBeaconTracker.a(tracker, eventUrls);
            }
        }
    }
}
