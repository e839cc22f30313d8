// Stand-in for media3's MediaPeriodQueue: reports the player's queue of media periods to analytics (UiTask 7).
package player;

import analytics.EventCollector;
import com.google.common.collect.ImmutableList;
import source.PeriodId;
import video.playback.UiTask;

public final class PlaybackQueue {
    public final EventCollector analytics;

    public PlaybackQueue(EventCollector analytics) {
        this.analytics = analytics;
    }

    /** The queue now holds the given period alone, or nothing (null). */
    void update(dispatch.Dispatcher events, PeriodId period) {
        ImmutableList.Builder queue = ImmutableList.builder();
        if (period != null) queue.add(period);
        events.post(new UiTask(this, queue, period, 7));
    }
}
