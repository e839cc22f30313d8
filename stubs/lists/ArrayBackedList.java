// Stand-in for Guava's RegularImmutableList (the array-backed ImmutableList).
package lists;

public class ArrayBackedList extends FrozenList {
    protected ArrayBackedList(Object[] items) {
        super(items);
    }
}
