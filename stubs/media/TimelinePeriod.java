// Stand-in for media3's Timeline and Timeline.Period: the one period the player has (null when none) and its duration.
package media;

import source.PeriodId;

public final class TimelinePeriod {
    public final PeriodId uid;
    public final long durationMs;

    public TimelinePeriod(PeriodId uid, long durationMs) {
        this.uid = uid;
        this.durationMs = durationMs;
    }
}
