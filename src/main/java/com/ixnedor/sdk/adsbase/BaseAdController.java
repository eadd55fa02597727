package com.ixnedor.sdk.adsbase;

import android.content.Context;

import com.inmobi.media.wp;
import com.ixnedor.sdk.adsbase.adlisteners.AdEventListener;
import com.ixnedor.sdk.internal.AdEventDispatcher;
import com.ixnedor.sdk.internal.AdLifecycle;
import com.ixnedor.sdk.internal.ExecutorProvider;
import com.ixnedor.sdk.internal.MainThreadPoster;
import com.ixnedor.sdk.internal.TextProcessor;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the shared ad-loading flow.
 *
 * <p>The ad object is created on a background executor and the outcome is posted back as a single
 * success or failure callback. Concrete subclasses supply the ad object.</p>
 */
public abstract class BaseAdController implements AdLifecycle {
    /**
     * This may still hold the unprocessed id, so code reading it must accept either form.
     */
    public final Ad ad;
    public final AdEventListener listener;
    public final Context context;
    public final String adUnitId;

    public final ExecutorProvider executorProvider;
    public final AtomicBoolean started = new AtomicBoolean();

    /**
     * Creates the shared load flow for a specific ad controller implementation.
     *
     * @param ad                optional ad object to update with ready state after success
     * @param executorProvider background executor provider
     * @param context           request context
     * @param listener          ad lifecycle callback listener
     * @param adUnitId          ad-unit id from the configuration
     */
    public BaseAdController(
            Ad ad,
            ExecutorProvider executorProvider,
            Context context,
            AdEventListener listener,
            String adUnitId
    ) {
        this.ad = ad;
        this.executorProvider = executorProvider;
        this.context = context;
        this.listener = listener;

        String cleanedAdUnitId = adUnitId;
        try {
            cleanedAdUnitId = TextProcessor.process(adUnitId);
        } catch (Throwable ignored) {
            // Keep the original value if processing fails.
        }
        this.adUnitId = cleanedAdUnitId;
    }

    /**
     * Starts the asynchronous load flow.
     */
    @Override
    public final void loadAsync() {
        ((Executor) executorProvider.get()).execute(new AdLoadTask(this, 0));
    }

    /**
     * Delivers the load result once; later calls are ignored.
     *
     * @param success true when the ad was populated successfully
     */
    public final void handleResult(boolean success) {
        // Only the first result passes, even when results race across threads. Nothing here resets
        // started, so each controller sends at most one callback, and a repeated loadAsync adds
        // none.
        if (started.compareAndSet(false, true)) {
            if (success) {
                if (ad != null) {
                    // READY is set before dispatch so the listener sees the final state. A null ad
                    // skips this step but is still passed to the dispatcher.
                    ad.setState(Ad.AdState.READY);
                }
                AdEventDispatcher.dispatchLoaded(context, listener, ad, false);
            } else {
                AdEventDispatcher.dispatchFailed(context, listener, ad, false);
            }
        }
    }

    /**
     * Creates the SDK-specific ad object for the current instance configuration.
     *
     * @param adServerAdId stored ad-unit id
     * @return SDK-specific ad object, or null when creation fails
     */
    public abstract Object createAdObject(String adServerAdId);

    /**
     * Creates the ad object and posts the result to the main thread.
     *
     * @param controller owning ad controller
     */
    public static final void fetchAndNotify(BaseAdController controller) {
        // This runs on the calling thread; only the posted step reaches the main thread.
        Object adObject = controller.createAdObject(controller.adUnitId);
        MainThreadPoster.post(new wp(24, controller, adObject));
    }

    /**
     * Converts the adapter result to the shared success/failure dispatch path.
     *
     * @param controller owning ad controller
     * @param adObject   created SDK object, or null on failure
     */
    public static final void notifyResult(BaseAdController controller, Object adObject) {
        // Any non-null object counts as success. A null return from createAdObject is the only
        // failure signal.
        controller.complete(adObject != null);
    }

    /**
     * Unlike handleResult, this is not final, so an override can change or skip the dispatch.
     */
    public void complete(boolean success) {
        handleResult(success);
    }
}
