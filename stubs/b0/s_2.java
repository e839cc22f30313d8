// Stand-in for media3's MediaItem.ClippingProperties (no clipping here).
package b0;

public class s_2 {
    public s_2(G0.t_2 builder) {}
}
