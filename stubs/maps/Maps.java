// Stand-in for Kotlin's mapOf (kotlin.collections.MapsKt) under a readable name.
package maps;

import tuples.KeyValue;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    private Maps() {}

    public static Map mapOf(KeyValue... pairs) {
        Map map = new LinkedHashMap();
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
