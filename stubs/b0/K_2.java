// Stand-in for media3's Player.Listener: playback state (A), isPlaying (I), video size (a) and error (d); all default to no-ops.
package b0;

public interface K_2 {
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    default void A(int playbackState) {}

    default void I(boolean isPlaying) {}

    default void a(d0_2 videoSize) {}

    default void d(G_2 error) {}
}
