// Stand-in for the Kotlin runtime's parameter check (kotlin.jvm.internal.Intrinsics) under a readable name.
package lang;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {}

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
