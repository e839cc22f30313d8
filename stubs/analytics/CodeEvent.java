// Stand-in for media3's analytics decoder-released, dropped-frames and frame-offset events: the analytics listeners here declare no callback for them.
package analytics;

public final class CodeEvent implements listeners.ListenerSet.Event {
    public CodeEvent(int kind) {}

    @Override
    public void invoke(Object listener) {}
}
