// Stand-in for media3's AnalyticsListener.EventTime: the media period an event belongs to (the listeners here read nothing else).
package j0;

import source.PeriodId;

public class a_2 {
    public final PeriodId periodId;

    public a_2(PeriodId periodId) {
        this.periodId = periodId;
    }
}
