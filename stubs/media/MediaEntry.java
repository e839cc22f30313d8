// Stand-in for media3's PlaybackException under its readable name (the engine's errors are of this class).
package media;

public class MediaEntry extends b0.G_2 {
    public MediaEntry(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
