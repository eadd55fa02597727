/*
 * Wraps each of four AdViewabilityManager providers as a Function0 bound to one owner, so the
 * caller gets a value only when it invokes it; kind picks session, handler, scheduler or JS
 * bridge.
 */
package com.ixnedor.sdk.internal;

/**
 * Supplies one of the manager's values, selected by {@code kind}.
 */
public final class ViewabilityGetter implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final AdViewabilityManager owner;

    public ViewabilityGetter(AdViewabilityManager manager, int kind) {
        this.kind = kind;
        this.owner = manager;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AdViewabilityManager.provideSession(owner);
            case 1:
                return AdViewabilityManager.provideHandler(owner);
            case 2:
                return AdViewabilityManager.provideScheduler(owner);
            // Kind 3 and any value outside 0 to 2 return the JS bridge.
            default:
                return AdViewabilityManager.provideJsBridge(owner);
        }
    }
}
