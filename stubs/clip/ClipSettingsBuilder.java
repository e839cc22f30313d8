// Stand-in for media3's MediaItem.ClippingConfiguration.Builder under its readable name.
package clip;

public final class ClipSettingsBuilder extends G0.t_2 {}
