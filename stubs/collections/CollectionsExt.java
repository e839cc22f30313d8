// Stand-in for Kotlin's joinToString (kotlin.collections.CollectionsKt) under a readable name.
package collections;

import M2.l_2;

public final class CollectionsExt {
    private CollectionsExt() {}

    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, l_2 transform, int mask) {
        return D2.d_2.h0(items, separator, prefix, postfix, transform, mask);
    }
}
