// Stand-in for media3's AnalyticsListener.EventTime under its readable name.
package analytics;

public final class EventContext extends j0.a_2 {
    public EventContext(source.PeriodId periodId) {
        super(periodId);
    }
}
