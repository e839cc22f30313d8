// Stand-in for media3's TrackSelectionParameters: the track types disabled, the overrides by track type, and the text preferences.
package b0;

import B0.n_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class X_2 {
    public final Set<Integer> disabledTrackTypes;
    /**
     * Keyed by track type here; media3 keys its overrides by TrackGroup.
     */
    public final Map<Integer, Object> overrides;
    public final int ignoredTextSelectionFlags;
    public final String preferredTextLanguage;
    public final int preferredTextRoleFlags;

    protected X_2(n_2 builder) {
        disabledTrackTypes = Collections.unmodifiableSet(new HashSet<>(builder.disabledTrackTypes));
        overrides = Collections.unmodifiableMap(new HashMap<>(builder.overrides));
        ignoredTextSelectionFlags = builder.ignoredTextSelectionFlags;
        preferredTextLanguage = builder.preferredTextLanguage;
        preferredTextRoleFlags = builder.preferredTextRoleFlags;
    }
}
