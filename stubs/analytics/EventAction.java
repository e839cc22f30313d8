// Stand-in for media3's analytics decoder events: decoder initialised (e, with its name) and input format changed (i).
package analytics;

import media.TrackFormat;
import player.DecoderReuse;

public final class EventAction implements listeners.ListenerSet.Event {
    public final EventContext eventTime;
    public final String decoderName;
    public final TrackFormat format;

    public EventAction(EventContext eventTime, String decoderName, long elapsedUs, long timeUs) {
        this.eventTime = eventTime;
        this.decoderName = decoderName;
        this.format = null;
    }

    public EventAction(EventContext eventTime, TrackFormat format, DecoderReuse reuse) {
        this.eventTime = eventTime;
        this.decoderName = null;
        this.format = format;
    }

    @Override
    public void invoke(Object listener) {
        // The timing values and the reuse evaluation are dropped here, though media3's listener
        // callbacks receive them.
        if (format != null) ((j0.c_2) listener).i(eventTime, format); else ((j0.c_2) listener).e(eventTime, decoderName);
    }
}
