// Stand-in for media3's MediaItem.LiveConfiguration under its readable name.
package item;

public final class LiveSettings extends b0.u_2 {
    public LiveSettings(LiveSettingsBuilder builder) {
        super(builder);
    }
}
