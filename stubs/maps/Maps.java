// Stand-in for Kotlin's mapOf (kotlin.collections.MapsKt) under a readable name: D2.o_2.i0.
package maps;

import tuples.KeyValue;

import java.util.Map;

public final class Maps {
    private Maps() {}

    public static Map mapOf(KeyValue... pairs) {
        return D2.o_2.i0(pairs);
    }
}
