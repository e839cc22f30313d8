// Stand-in for media3's MediaItem.LocalConfiguration under its readable name.
package item;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class PlaySource extends b0.v_2 {
    /**
     * Keeps only the URI, unlike media3, which keeps every argument.
     */
    public PlaySource(Uri uri, String mimeType, Object drm, List streamKeys, ImmutableList subtitles, long imageDurationMs) {
        super(uri, mimeType, drm, streamKeys, subtitles, imageDurationMs);
    }
}
