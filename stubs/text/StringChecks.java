// Stand-in for Kotlin's string tests (kotlin.text.StringsKt) under a readable name.
package text;

import kotlin.text.StringsKt;

public final class StringChecks {
    private StringChecks() {}

    public static boolean contains(String text, String other) {
        return StringsKt.contains(text, other, false);
    }

    public static boolean matchesPrefix(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
