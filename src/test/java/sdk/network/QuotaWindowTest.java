/*
 * Checks QuotaWindow.remaining(used) for windows built from a current time, a quota and a start
 * time. A 60 quota grows 2 a day, counting the current day, so it gives 2 at the start and 3 × 2 −
 * 1 = 5 two days later.
 */
package sdk.network;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The quota grows by a day's share per day and is whole after the 30-day window. */
public class QuotaWindowTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @Test
    public void quotaCountsPerDayUntilTheWindowEnds() {
        long start = 1_000_000L;
        assertEquals(2, new QuotaWindow(start, 60, start).remaining(0));
        assertEquals(5, new QuotaWindow(start + 2 * DAY, 60, start).remaining(1));
        // Using more than the share gives 0, not −3.
        assertEquals(0, new QuotaWindow(start + 2 * DAY, 60, start).remaining(9));
        assertEquals(0, new QuotaWindow(start - DAY, 30, start).remaining(1));
        assertEquals(50, new QuotaWindow(start + 30 * DAY, 60, start).remaining(10));
    }
}
