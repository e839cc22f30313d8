// Stand-in for the Kotlin runtime's intrinsics (kotlin.jvm.internal.Intrinsics) under a readable name.
package util;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {}

    /** Throws for a lateinit property read before it was set. */
    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
