// Stand-in for media3's MediaItem.ClippingConfiguration.Builder (no clipping here).
package G0;

public class t_2 {}
