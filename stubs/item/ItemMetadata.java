// Stand-in for media3's MediaMetadata under its readable name; EMPTY is the empty one.
package item;

public final class ItemMetadata extends b0.B_2 {
    public static final ItemMetadata EMPTY = new ItemMetadata();
}
