// Stand-in for media3's analytics MediaPeriodQueueTracker: the player's queue of media periods, the playing, reading and current one.
package analytics;

import com.google.common.collect.ImmutableList;
import media.PlayerControl;
import media.TimelinePeriod;
import player.PlayerImpl;
import source.PeriodId;

public final class QueueTracker {
    public ImmutableList periodQueue;
    public PeriodId playingPeriod;
    public PeriodId readingPeriod;
    public PeriodId currentPeriod;
    /** The timeline last seen. */
    public TimelinePeriod period;

    /** The queue's entry for the period the player is on now, or null. */
    public static PeriodId findCurrentPeriod(PlayerControl player, ImmutableList queue, PeriodId playing, TimelinePeriod period) {
        // The playing and period arguments go unused here, though media3's tracker uses them for
        // matching and for an empty queue.
        PeriodId current = ((PlayerImpl) player).currentTimeline().uid;
        return queue.contains(current) ? current : null;
    }

    /** A period that left the timeline is no longer current. */
    public void updateTimeline(TimelinePeriod timeline) {
        period = timeline;
        if (currentPeriod != timeline.uid) currentPeriod = null;
    }
}
