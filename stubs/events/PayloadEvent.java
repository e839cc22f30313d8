// Stand-in for media3's analytics events that carry a value (video disabled, rendered first frame): the analytics listeners here declare no callback for them.
package events;

import analytics.EventContext;

public final class PayloadEvent implements listeners.ListenerSet.Event {
    public PayloadEvent(EventContext eventTime, Object value, long extra) {}

    @Override
    public void invoke(Object listener) {}
}
