/*
 * Runnable that sends one analytics event chosen by kind. Kinds 0 and 1 send 1030 and 1019 at the
 * current event time, and kinds 2 and 3 send 1018 and 1021 at the playing period's event time. The
 * constructor used decides the kind: the (Dispatcher, Serializable, int) overload keeps the given
 * kind, the (Dispatcher, int, long) overload always yields 2, and the (Dispatcher, long, int)
 * overload always yields 3.
 */
package video.playback;

import analytics.CodeEvent;
import analytics.EventCollector;
import dispatch.Dispatcher;
import listeners.ListenerEvent;
import player.PlayerCallbacks;
import source.PeriodId;

import java.io.Serializable;

public final class PlaybackEventTask implements Runnable {
  public final int kind;
  public final Dispatcher holder;

  public PlaybackEventTask(Dispatcher holder, int kind, long unused) {
    this.kind = 2;
    this.holder = holder;
  }

  public PlaybackEventTask(Dispatcher holder, Serializable unused, int kind) {
    this.kind = kind;
    this.holder = holder;
  }

  public PlaybackEventTask(Dispatcher holder, long unused, int kind) {
    this.kind = 3;
    this.holder = holder;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        PlayerCallbacks engine = (PlayerCallbacks) holder.owner;
        EventCollector session = engine.player.analytics;
        session.sendEvent(session.currentEventTime(), 1030, new ListenerEvent(28));
        return;
      case 1:
        PlayerCallbacks engine1 = (PlayerCallbacks) holder.owner;
        EventCollector session1 = engine1.player.analytics;
        session1.sendEvent(session1.currentEventTime(), 1019, new CodeEvent(4));
        return;
      case 2:
        PlayerCallbacks engine2 = (PlayerCallbacks) holder.owner;
        EventCollector session2 = engine2.player.analytics;
        // Cases 2 and 3 cast queueTracker.playingPeriod to PeriodId and time the event by that
        // period.
        session2.sendEvent(session2.eventTimeFor((PeriodId) session2.queueTracker.playingPeriod), 1018, new CodeEvent(24));
        return;
      default:
        PlayerCallbacks engine3 = (PlayerCallbacks) holder.owner;
        EventCollector session3 = engine3.player.analytics;
        session3.sendEvent(session3.eventTimeFor((PeriodId) session3.queueTracker.playingPeriod), 1021, new CodeEvent(25));
        return;
    }
  }
}
