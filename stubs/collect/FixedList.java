// Stand-in for Guava's RegularImmutableList under another name; EMPTY is the empty list.
package collect;

public final class FixedList extends lists.ArrayBackedList {
    public static final FixedList EMPTY = new FixedList();

    private FixedList() {
        super(new Object[0]);
    }
}
