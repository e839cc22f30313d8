// Stand-in for Kotlin's mapOf (kotlin.collections.MapsKt) under its shrunk name.
package D2;

import C2.c_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class o_2 {
    private o_2() {}

    /** mapOf(pair) */
    public static Map h0(c_2 pair) {
        return i0(new c_2[]{pair});
    }

    /** mapOf(vararg pairs), in the pairs' order. */
    public static Map i0(c_2[] pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (c_2 pair : pairs) {
            map.put(pair.a, pair.b);
        }
        return map;
    }
}
