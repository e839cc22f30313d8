// Stand-in for media3's LongArrayQueue, a growing ring buffer of longs (frame timestamps).
package collect;

import java.util.NoSuchElementException;

public final class LongQueue {
  public int head;
  public int tail;
  public int size;
  /**
   * Nothing here allocates elements, so add fails until it is set, unlike media3's LongArrayQueue,
   * which starts with 16 slots.
   */
  public long[] elements;
  public int capacityMask;

  public void add(long value) {
    if (size == elements.length) {
      long[] grown = new long[elements.length * 2];
      for (int i = 0; i < size; i++) grown[i] = elements[(head + i) & capacityMask];
      elements = grown;
      head = 0;
      tail = size - 1;
      capacityMask = grown.length - 1;
    }
    tail = (tail + 1) & capacityMask;
    elements[tail] = value;
    size++;
  }

  public long removeFirst() {
    if (size == 0) throw new NoSuchElementException();
    long value = elements[head];
    head = (head + 1) & capacityMask;
    size--;
    return value;
  }
}
