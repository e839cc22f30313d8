// Stand-in for media3's MediaItem.RequestMetadata under its readable name; EMPTY is the empty one.
package item;

public final class RequestInfo extends b0.w_2 {
    public static final RequestInfo EMPTY = new RequestInfo();
}
