// Stand-in for media3's MediaItem.LiveConfiguration (the defaults only).
package b0;

public class u_2 {
    public u_2(t_2 builder) {}
}
