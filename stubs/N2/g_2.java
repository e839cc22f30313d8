// Stand-in for small Kotlin-generated helpers (hash step, string concatenation, debug log) under their shrunk name.
package N2;

import android.util.Log;

import java.util.Objects;

public final class g_2 {
    private g_2() {}

    /** One data-class hash step: (hash of value + hash) * multiplier. */
    public static int f(int hash, int multiplier, Object value) {
        return (Objects.hashCode(value) + hash) * multiplier;
    }

    /** Text followed by a number. */
    public static String h(String text, int number) {
        return text + number;
    }

    /** Logs text followed by a number at debug level. */
    public static void k(int number, String text, String tag) {
        Log.d(tag, text + number);
    }
}
