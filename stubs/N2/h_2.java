// Stand-in for the Kotlin runtime's intrinsics (kotlin.jvm.internal.Intrinsics) under its shrunk name.
package N2;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    private h_2() {}

    /** checkNotNullParameter: throws when a non-null parameter is null. */
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** areEqual: null-safe equals. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws for a lateinit property read before it was set. */
    public static void g(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
