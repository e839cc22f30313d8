// Stand-in for media3's PlaybackException (androidx.media3.common): a playback failure with its error code (i).
package b0;

public class G_2 extends Exception {
    /** Error code: 1000 unspecified, 2001 connection failed, 2004 bad HTTP status, 3002 malformed playlist, 4001 decoder init failed. */
    public final int i;

    public G_2(String message, Throwable cause, int code) {
        super(message, cause);
        i = code;
    }
}
