// Stand-in for media3's TimedValueQueue: values by timestamp, polled by the latest one at or before a time.
package timed;

import java.util.Map;
import java.util.TreeMap;

public final class TimestampedQueue {
  private final TreeMap<Long, Object> values = new TreeMap<>();

  public synchronized void add(long timestamp, Object value) {
    values.put(timestamp, value);
  }

  /** Returns the value with the greatest timestamp not after the given one, dropping it and all older ones; null if none. */
  public synchronized Object pollFloor(long timestamp) {
    Map.Entry<Long, Object> floor = values.floorEntry(timestamp);
    values.headMap(timestamp, true).clear();
    return floor == null ? null : floor.getValue();
  }
}
