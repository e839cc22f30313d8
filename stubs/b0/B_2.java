// Stand-in for media3's MediaMetadata; B is the empty one.
package b0;

public class B_2 {
    public static final B_2 B = new B_2();
}
