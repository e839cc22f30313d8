// Stand-in for media3's MimeTypes: normalised MIME types and the video type of a codecs string.
package media;

import java.util.Locale;

public final class MimeTypeUtil {
    private MimeTypeUtil() {}

    public static String normalize(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.ROOT);
    }

    /** The video MIME type of the first video codec in an RFC 6381 list ("avc1.64001f,mp4a.40.2"), or null. */
    public static String videoTypeOf(String codecs) {
        if (codecs == null) return null;
        // Only four codec families map to a type here; media3 also maps others, such as VP8.
        for (String codec : codecs.split(",")) {
            String c = codec.trim().toLowerCase(Locale.ROOT);
            if (c.startsWith("avc1") || c.startsWith("avc3")) return "video/avc";
            if (c.startsWith("hvc1") || c.startsWith("hev1")) return "video/hevc";
            if (c.startsWith("vp09") || c.startsWith("vp9")) return "video/x-vnd.on2.vp9";
            if (c.startsWith("av01")) return "video/av01";
        }
        return null;
    }
}
