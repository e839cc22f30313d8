// Stand-in for media3's MediaItem under its readable name.
package item;

public final class PlayItem extends b0.y_2 {
    public PlayItem(String mediaId, ClipSettings clipping, PlaySource source, LiveSettings live, ItemMetadata metadata, RequestInfo request) {
        super(mediaId, clipping, source, live, metadata, request);
    }
}
