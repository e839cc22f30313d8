// Stand-in for media3's Util: its time conversion.
package mediautil;

public final class MediaUtil {
    private MediaUtil() {}

    /** Milliseconds to microseconds; the unset time (-9223372036854775807) stays unset. */
    public static long msToUs(long timeMs) {
        // Long.MIN_VALUE (end of source) is multiplied here; media3 returns it unchanged.
        return timeMs == -9223372036854775807L ? timeMs : timeMs * 1000;
    }
}
