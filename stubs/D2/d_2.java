// Stand-in for Kotlin's joinToString (kotlin.collections.CollectionsKt) under its shrunk name.
package D2;

import M2.l_2;

import kotlin.collections.CollectionsKt;

public final class d_2 {
    private d_2() {}

    /**
     * joinToString with Kotlin's default mask: a set bit takes that argument's default (bit 0
     * separator ", ", bit 1 prefix "", bit 2 postfix "", bit 5 no transform); limit and truncated
     * (bits 3 and 4) always keep theirs.
     */
    public static String h0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, l_2 transform, int mask) {
        return CollectionsKt.joinToString(items,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 || transform == null ? null : item -> (CharSequence) transform.a(item));
    }
}
