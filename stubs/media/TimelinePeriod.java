// Stand-in for media3's Timeline and Timeline.Period: the one period the player has (uid null when none).
package media;

import source.PeriodId;

public final class TimelinePeriod {
    public final PeriodId uid;

    public TimelinePeriod(PeriodId uid) {
        this.uid = uid;
    }
}
