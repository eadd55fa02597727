package sdk.network;

import java.util.concurrent.TimeUnit;

public final class QuotaWindow {

    public final long timestamp;

    public final int maxCount;

    public final long windowMillis;

    public final long startTimestamp;

    public QuotaWindow(long timestamp, int maxCount, long startTimestamp) {
        this.timestamp = timestamp;
        this.maxCount = maxCount;
        this.startTimestamp = startTimestamp;
        this.windowMillis = TimeUnit.DAYS.toMillis(30);
    }

    /**
     * The allowed count grows by maxCount / 30 per elapsed day (starting with one day's share)
     * until the 30-day window has passed; returns what is left of it after {@code used}, never below 0.
     */
    public final int remaining(final int used) {
        final long timeElapsed = Math.max(0L, Math.min(timestamp - startTimestamp, windowMillis));
        if (timeElapsed >= windowMillis) {
            return Math.max(0, maxCount - used);
        }

        final double day = (double) timeElapsed / TimeUnit.DAYS.toMillis(1) + 1;
        // Divisor 30 must match the 30-day window set in the constructor; change both together.
        final double quotaPerDay = (double) maxCount / 30;
        // Rounds down, so small quotas start at zero: maxCount 10 gives floor(1 × 10/30) = 0 on
        // the first day.
        final int currentLimit = Math.min((int) Math.floor(day * quotaPerDay), maxCount);
        return Math.max(0, currentLimit - used);
    }
}
