// Stand-in for media3's argument-free listener events (25 rendered first frame, 28 video codec error): the listeners here declare no callback for them.
package listeners;

public final class ListenerEvent implements ListenerSet.Event {
    /**
     * Ignores kind and invokes nothing; a media3 event calls each listener's callback.
     */
    public ListenerEvent(int kind) {}

    @Override
    public void invoke(Object listener) {}
}
