// Stand-in for media3's MediaItem.RequestMetadata; a is the empty one.
package b0;

public class w_2 {
    public static final w_2 a = new w_2();
}
