// Stand-in for media3's DefaultAnalyticsCollector: stamps each event with its period and hands it to the AnalyticsListeners.
package analytics;

import listeners.ListenerSet;
import player.PlayerImpl;
import source.PeriodId;

import java.util.HashMap;

public final class EventCollector {
    public final PlayerImpl player;
    public final QueueTracker queueTracker = new QueueTracker();
    public final ListenerSet listeners = new ListenerSet();
    /** The event time each event id was last sent with. */
    public final HashMap<Integer, EventContext> eventTimes = new HashMap<>();

    public EventCollector(PlayerImpl player) {
        this.player = player;
    }

    public EventContext currentEventTime() {
        return eventTimeFor(queueTracker.currentPeriod);
    }

    public EventContext eventTimeFor(PeriodId period) {
        // Only the period goes in here; media3's EventTime also carries the timeline, window
        // index, realtime and playback positions.
        return new EventContext(period);
    }

    public void sendEvent(EventContext eventTime, int eventId, ListenerSet.Event event) {
        eventTimes.put(eventId, eventTime);
        listeners.sendEvent(eventId, event);
    }
}
