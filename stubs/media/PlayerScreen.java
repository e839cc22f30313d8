// Stand-in for media3's VideoSize under its readable name; EMPTY is the unknown size.
package media;

public class PlayerScreen extends b0.d0_2 {
    public static final PlayerScreen EMPTY = new PlayerScreen(0, 0);
    public final int width;
    public final int height;

    public PlayerScreen(int width, int height) {
        super(width, height);
        this.width = width;
        this.height = height;
    }
}
