// Stand-in for media3's MediaItem.LocalConfiguration: the URI to play (the other arguments are not used here).
package b0;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class v_2 {
    public final Uri uri;

    public v_2(Uri uri, String mimeType, Object drm, List streamKeys, ImmutableList subtitles, long imageDurationMs) {
        this.uri = uri;
    }
}
