// Stand-in for media3's MediaItem.ClippingProperties under its readable name.
package item;

public final class ClipSettings extends b0.s_2 {
    public ClipSettings(clip.ClipSettingsBuilder builder) {
        super(builder);
    }
}
