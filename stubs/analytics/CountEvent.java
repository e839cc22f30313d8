// Stand-in for media3's analytics "renderer enabled" events: the analytics listeners here declare no callback for them.
package analytics;

public final class CountEvent implements listeners.ListenerSet.Event {
    public CountEvent(int kind) {}

    @Override
    public void invoke(Object listener) {}
}
