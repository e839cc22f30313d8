// Stand-in for media3's MediaItem.LiveConfiguration.Builder (the defaults only).
package b0;

public class t_2 {}
