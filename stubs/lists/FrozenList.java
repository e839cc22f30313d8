// Stand-in for Guava's ImmutableList under its readable name.
package lists;

import java.util.Collection;

public class FrozenList extends R1.Z_2 {
    protected FrozenList(Object[] items) {
        super(items);
    }

    public static FrozenList copyOf(Collection<?> items) {
        return new ArrayBackedList(items.toArray());
    }
}
