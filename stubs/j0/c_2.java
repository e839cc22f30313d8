// Stand-in for media3's AnalyticsListener: video decoder initialised (e) and video input format changed (i); both default to no-ops.
package j0;

public interface c_2 {
    default void e(a_2 eventTime, String decoderName) {}

    default void i(a_2 eventTime, b0.p_2 format) {}
}
