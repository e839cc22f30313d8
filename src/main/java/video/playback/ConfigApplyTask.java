/*
 * Runnable that hands a DecoderStats object to the player reached through the dispatcher's owner
 * and reports it to analytics. Kind 0 stores the counters and sends event 1015 at the current
 * event time. Any other kind sends event 1020, timed by the playing period, and then clears the
 * player's video format and counters.
 */
package video.playback;

import analytics.CountEvent;
import analytics.EventCollector;
import analytics.EventContext;
import dispatch.Dispatcher;
import events.PayloadEvent;
import player.DecoderStats;
import player.PlayerCallbacks;
import player.PlayerImpl;
import source.PeriodId;

public final class ConfigApplyTask implements Runnable {
  public final int kind;
  public final Dispatcher holder;
  public final DecoderStats config;

  public ConfigApplyTask(Dispatcher holder, DecoderStats config, int kind) {
    this.kind = kind;
    this.holder = holder;
    this.config = config;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        Dispatcher holder = this.holder;
        DecoderStats config = this.config;
        PlayerCallbacks engineHolder = (PlayerCallbacks) holder.owner;
        PlayerImpl engine = engineHolder.player;
        // The counters are stored on the player before event 1015 is sent.
        engine.videoCounters = config;
        EventCollector session = engine.analytics;
        session.sendEvent(session.currentEventTime(), 1015, new CountEvent(2));
        return;
      }
      default: {
        Dispatcher holder = this.holder;
        DecoderStats config = this.config;
        // Synchronizes with writers of the counters.
        synchronized (config) {
        }
        PlayerCallbacks engineHolder = (PlayerCallbacks) holder.owner;
        PlayerImpl engine = engineHolder.player;
        EventCollector session = engine.analytics;
        // The event time is taken for the playing period, which is cast to PeriodId, rather than
        // the current event time.
        EventContext event = session.eventTimeFor((PeriodId) session.queueTracker.playingPeriod);
        session.sendEvent(event, 1020, new PayloadEvent(event, config, 17));
        // Both fields are cleared only after the event carrying the counters has been sent.
        engine.videoFormat = null;
        engine.videoCounters = null;
        return;
      }
    }
  }
}
