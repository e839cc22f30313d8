// Stand-in for media3's Format (androidx.media3.common): a track's size, codecs (k) and frame rate (y).
package b0;

import media.TrackFormatBuilder;

public class p_2 {
    public final int width;
    public final int height;
    /** Codecs, as the stream declares them (e.g. "avc1.64001f"). */
    public final String k;
    /** Frame rate, -1 when unknown. */
    public final float y;

    public p_2(TrackFormatBuilder builder) {
        width = builder.width;
        height = builder.height;
        k = builder.codecs;
        y = builder.frameRate;
    }
}
