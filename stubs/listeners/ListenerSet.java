// Stand-in for media3's ListenerSet: the listeners of a player or an analytics collector, each event handed to every one.
package listeners;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerSet {
    /** One event, applied to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public void add(Object listener) {
        listeners.addIfAbsent(listener);
    }

    public void remove(Object listener) {
        listeners.remove(listener);
    }

    /**
     * Ignores eventId and calls every listener directly; media3 queues events for its looper.
     */
    public void sendEvent(int eventId, Event event) {
        for (Object listener : listeners) event.invoke(listener);
    }
}
