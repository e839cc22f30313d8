// Stand-in for Kotlin's Pair under a readable name: the pair C2.c_2 (a key, b value).
package tuples;

public final class KeyValue extends C2.c_2 {
    public KeyValue(Object key, Object value) {
        super(key, value);
    }
}
