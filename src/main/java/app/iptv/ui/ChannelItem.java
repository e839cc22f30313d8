/*
 * Immutable value for one channel row: its position, its name, and whether it is the channel now
 * playing. Equality and hashing cover all three fields, so flipping isPlaying gives a value that
 * is not equal to the old one.
 */
package app.iptv.ui;

import java.util.Objects;

public final class ChannelItem {

    public final int index;

    public final String name;

    public final boolean isPlaying;

    public ChannelItem(int i, String name, boolean z) {
        this.index = i;
        this.name = name;
        this.isPlaying = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelItem)) {
            return false;
        }
        ChannelItem channelItem = (ChannelItem) obj;
        // Index is compared first, so rows at different positions differ even with the same name.
        if (this.index != channelItem.index) {
            return false;
        }
        return Objects.equals(this.name, channelItem.name) && this.isPlaying == channelItem.isPlaying;
    }

    @Override
    public final int hashCode() {
        // Folds in index, then name, then isPlaying, each step multiplied by 31; for example,
        // index 2 gives (name.hashCode() + 62) * 31 + Boolean.hashCode(isPlaying). name must be
        // non-null here.
        return Boolean.hashCode(this.isPlaying) + (this.name.hashCode() + Integer.hashCode(this.index) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "ChannelItem(index=" + this.index + ", name=" + this.name + ", isPlaying=" + this.isPlaying + ")";
    }
}
