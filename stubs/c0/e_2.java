// Stand-in for Kotlin's coerceAtMost (kotlin.ranges.RangesKt) under its shrunk name.
package c0;

import kotlin.ranges.RangesKt;

public final class e_2 {
    private e_2() {}

    /** value.coerceAtMost(maximum) */
    public static int m(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }
}
