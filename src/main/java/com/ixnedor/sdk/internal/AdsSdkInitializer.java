package com.ixnedor.sdk.internal;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.inmobi.media.iq;
import com.ixnedor.sdk.ads.external.config.AdUnitConfig;
import com.ixnedor.sdk.adsbase.AdLoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Initializes the Google Mobile Ads SDK and queues ad-unit session requests until initialization
 * has finished.
 */
public final class AdsSdkInitializer implements AdUnitProvider {
    /**
     * This is static, so all instances share one lock even though each keeps its own queue and
     * flags.
     */
    public static final Object lock = new Object();

    public final Context context;
    public final ExecutorProvider executorProvider;
    public final ArrayList<Function1> pendingCallbacks;
    public boolean initialized;
    public boolean initializing;

    public AdsSdkInitializer(Context context, ExecutorProvider executorProvider) {
        this.context = context;
        this.executorProvider = executorProvider;
        pendingCallbacks = new ArrayList<>();
    }

    /**
     * Starts SDK initialization in advance of a session request.
     */
    @Override
    public final void initialize() {
        whenInitialized(new iq(14));
    }

    public final void whenInitialized(Function1 callback) {
        synchronized (lock) {
            if (!initialized) {
                if (!initializing) {
                    // This is set before the task is submitted, so concurrent callers queue behind
                    // one initialization instead of starting a second.
                    initializing = true;
                    ((Executor) executorProvider.get()).execute(new AdLoadTask(this, 1));
                }
                // The callback is queued while the lock is still held, so onInitialized cannot
                // drain the list between the check and the add. Locking again in addPending works
                // because Java monitors are reentrant.
                addPending(callback);
                return;
            }
        }
        // When already initialized, the callback runs at once, outside the lock.
        callback.invoke(Boolean.TRUE);
    }

    /**
     * Result callback that ignores the initialization outcome.
     */
    public static final Unit ignoreResult(boolean success) {
        return Unit.INSTANCE;
    }

    /**
     * Starts Google Mobile Ads initialization; if starting fails, all queued callbacks get false.
     *
     * @param env initializer to start
     */
    public static final void startMobileAds(AdsSdkInitializer env) {
        try {
            // Completion arrives through the listener. The catch covers only failures thrown while
            // starting.
            MobileAds.initialize(env.context, status -> onInitialized(env, status));
        } catch (Throwable ignored) {
            Iterable<Function1> toNotify;
            synchronized (lock) {
                toNotify = kotlin.collections.s.O0(env.pendingCallbacks);
                env.pendingCallbacks.clear();
                // Clearing initializing while initialized stays false lets the next request retry.
                // The copied callbacks are invoked outside the lock.
                env.initializing = false;
            }
            Iterator<Function1> iterator = toNotify.iterator();
            while (iterator.hasNext()) {
                iterator.next().invoke(Boolean.FALSE);
            }
        }
    }

    /**
     * Requests the primary SDK-backed session.
     */
    @Override
    public final void requestPrimaryAdUnit(AdUnitConfig adUnitConfig, Function1 callback) {
        whenInitialized(new ConfigCallbackTask(callback, this, adUnitConfig, 0));
    }

    /**
     * Marks the SDK as initialized and releases all queued callbacks with true.
     */
    public static final void onInitialized(AdsSdkInitializer env, InitializationStatus status) {
        synchronized (lock) {
            Iterable<Function1> toNotify = kotlin.collections.s.O0(env.pendingCallbacks);
            env.pendingCallbacks.clear();
            env.initializing = false;
            env.initialized = true;
            // Here callbacks run while the lock is held, so other callers wait until they finish.
            // A callback that calls whenInitialized runs at once because initialized is already
            // true.
            Iterator<Function1> iterator = toNotify.iterator();
            while (iterator.hasNext()) {
                iterator.next().invoke(Boolean.TRUE);
            }
        }
    }

    /**
     * Delivers the primary session, or null when initialization failed.
     */
    public static final Unit deliverPrimaryAdUnit(
            Function1 callback,
            AdsSdkInitializer env,
            AdUnitConfig config,
            boolean success
    ) {
        // A failed initialization yields a null session, not an exception.
        callback.invoke(success ? new PrimaryAdUnitSession(env.context, config) : null);
        return Unit.INSTANCE;
    }

    /**
     * Queues the requester until the shared SDK is ready.
     */
    public final void addPending(Function1 callback) {
        synchronized (lock) {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * Requests the SDK-backed secondary session.
     */
    @Override
    public final void requestSecondaryAdUnit(AdUnitConfig adUnitConfig, Function1 callback) {
        whenInitialized(new ConfigCallbackTask(callback, this, adUnitConfig, 1));
    }

    /**
     * Delivers the secondary session, or null when initialization failed.
     */
    public static final Unit deliverSecondaryAdUnit(
            Function1 callback,
            AdsSdkInitializer env,
            AdUnitConfig config,
            boolean success
    ) {
        callback.invoke(success ? new SecondaryAdUnitSession(env.context, config) : null);
        return Unit.INSTANCE;
    }
}
