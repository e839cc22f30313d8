// Stand-in for Kotlin's CharSequence.contains (kotlin.text.StringsKt) under its shrunk name.
package V2;

import kotlin.text.StringsKt;

public final class h_2 {
    private h_2() {}

    /** contains(other), case-sensitive. */
    public static boolean Q(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
