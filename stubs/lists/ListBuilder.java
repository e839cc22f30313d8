// Stand-in for Guava's ImmutableList.Builder.
package lists;

import java.util.ArrayList;

public final class ListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public ListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ArrayBackedList build() {
        return new ArrayBackedList(items.toArray());
    }
}
