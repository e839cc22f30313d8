/*
 * Runnable that sends analytics event 1016 at the current event time, carrying the tag together
 * with its elapsed and time values.
 */
package video.playback;

import analytics.EventAction;
import analytics.EventCollector;
import analytics.EventContext;
import dispatch.Dispatcher;
import player.PlayerCallbacks;

public final class EventDispatchTask implements Runnable {
  public final Dispatcher holder;
  public final String tag;
  public final long timeUs;
  public final long elapsedUs;

  public EventDispatchTask(Dispatcher holder, String tag, long timeUs, long elapsedUs) {
    this.holder = holder;
    this.tag = tag;
    this.timeUs = timeUs;
    this.elapsedUs = elapsedUs;
  }

  @Override
  public final void run() {
    PlayerCallbacks engineHolder = (PlayerCallbacks) holder.owner;
    EventCollector session = engineHolder.player.analytics;
    EventContext event = session.currentEventTime();
    // The argument order differs from the constructor: EventAction receives elapsedUs before
    // timeUs.
    session.sendEvent(event, 1016, new EventAction(event, tag, elapsedUs, timeUs));
  }
}
