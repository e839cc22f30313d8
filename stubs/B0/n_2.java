// Stand-in for media3's DefaultTrackSelector.Parameters.Builder: starts from given parameters, changes them, builds new ones (a).
package B0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class n_2 {
    public final Set<Integer> disabledTrackTypes;
    public final Map<Integer, Object> overrides;
    public int ignoredTextSelectionFlags;
    public String preferredTextLanguage;
    public int preferredTextRoleFlags;

    /** The defaults: nothing disabled or overridden, no text preference. */
    public n_2() {
        disabledTrackTypes = new HashSet<>();
        overrides = new HashMap<>();
    }

    public n_2(o_2 parameters) {
        disabledTrackTypes = new HashSet<>(parameters.disabledTrackTypes);
        overrides = new HashMap<>(parameters.overrides);
        ignoredTextSelectionFlags = parameters.ignoredTextSelectionFlags;
        preferredTextLanguage = parameters.preferredTextLanguage;
        preferredTextRoleFlags = parameters.preferredTextRoleFlags;
    }

    /** Clears the overrides of one track type. */
    public n_2 b(int trackType) {
        overrides.remove(trackType);
        return this;
    }

    /** Disables or enables one track type. */
    public n_2 i(int trackType, boolean disabled) {
        if (disabled) disabledTrackTypes.add(trackType); else disabledTrackTypes.remove(trackType);
        return this;
    }

    /** Ignores every text track not flagged forced (flag 2). */
    public n_2 d() {
        // Always ~2 here, whereas media3's builder sets whatever ignored-flags value it is passed.
        ignoredTextSelectionFlags = ~2;
        return this;
    }

    /** Clears the preferred text language. */
    public n_2 f() {
        preferredTextLanguage = null;
        return this;
    }

    /** Clears the preferred text role flags. */
    public n_2 h() {
        preferredTextRoleFlags = 0;
        return this;
    }

    public o_2 a() {
        return new o_2(this);
    }
}
