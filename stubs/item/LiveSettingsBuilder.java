// Stand-in for media3's MediaItem.LiveConfiguration.Builder under its readable name.
package item;

public final class LiveSettingsBuilder extends b0.t_2 {}
