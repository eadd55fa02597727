/*
 * Turns six AdViewabilityManager actions into a Runnable bound to one owner, so starting and
 * stopping tracking, checking visibility, reporting an impression or a visibility change, and
 * releasing can be posted without separate classes; kind fixes the action.
 */
package com.ixnedor.sdk.internal;

/**
 * Runs one of the manager's posted actions, selected by {@code kind}.
 */
public final class ViewabilityRunnable implements Runnable {
    public final int kind;
    public final AdViewabilityManager owner;

    public ViewabilityRunnable(AdViewabilityManager manager, int kind) {
        this.kind = kind;
        this.owner = manager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdViewabilityManager.startTracking(owner);
                return;
            case 1:
                AdViewabilityManager.stopTracking(owner);
                return;
            case 2:
                AdViewabilityManager.checkVisibility(owner);
                return;
            case 3:
                AdViewabilityManager.reportImpression(owner);
                return;
            case 4:
                AdViewabilityManager.reportVisibilityChange(owner);
                return;
            // Kind 5 and every value outside 0 to 4, negatives included, release the owner.
            default:
                AdViewabilityManager.release(owner);
        }
    }
}
