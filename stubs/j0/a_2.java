// Stand-in for media3's AnalyticsListener.EventTime: when an event happened, for which media period, at which position.
package j0;

import source.PeriodId;

public class a_2 {
    public final long realtimeMs;
    public final PeriodId periodId;
    public final long positionMs;

    public a_2(long realtimeMs, PeriodId periodId, long positionMs) {
        this.realtimeMs = realtimeMs;
        this.periodId = periodId;
        this.positionMs = positionMs;
    }
}
