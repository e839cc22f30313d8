// Stand-in for Guava's ImmutableList (as shrunk into media3): an unmodifiable list over an array; m is the empty one.
package R1;

import java.util.AbstractList;

public class Z_2 extends AbstractList<Object> {
    public static final Z_2 m = new Z_2(new Object[0]);
    private final Object[] items;

    protected Z_2(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
