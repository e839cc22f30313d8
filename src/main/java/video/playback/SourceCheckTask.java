/*
 * Runnable with two jobs, chosen by its constructor. Kind 0 sends analytics event 26 with the
 * value and token. When that value is the player's current video output, kind 0 also notifies the
 * player's listeners. Kind 1 checks a PlayerFragment's sources in list order with
 * isSourceAvailable. For each source it posts a progress PlayerSetupTask in mode 0 to the UI
 * thread. At the end it posts a mode 1 PlayerSetupTask with the chosen index.
 */
package video.playback;

import analytics.EventCollector;
import analytics.EventContext;
import app.iptv.ui.PlayerFragment;
import app.iptv.ui.PlayerSetupTask;

import dispatch.Dispatcher;
import events.PayloadEvent;
import listeners.ListenerEvent;
import player.PlayerCallbacks;
import player.PlayerImpl;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public final class SourceCheckTask implements Runnable {
  public final int kind;
  public final Object owner;
  public final Object value;
  public final long token;

  public SourceCheckTask(Dispatcher holder, Object value, long token) {
    this.kind = 0;
    this.owner = holder;
    this.value = value;
    this.token = token;
  }

  public SourceCheckTask(long token, PlayerFragment owner, List value) {
    this.kind = 1;
    this.token = token;
    this.owner = owner;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        PlayerCallbacks engineHolder = (PlayerCallbacks) ((Dispatcher) owner).owner;
        PlayerImpl engine = engineHolder.player;
        EventCollector session = engine.analytics;
        EventContext event = session.currentEventTime();
        session.sendEvent(event, 26, new PayloadEvent(event, value, token));
        // The comparison is by identity, so only the very same object counts as the current
        // output.
        if (engine.videoOutput == value) {
          engine.listeners.sendEvent(26, new ListenerEvent(25));
        }
        return;
      default:
        PlayerFragment fragment = (PlayerFragment) owner;
        List sources = (List) value;
        long currentToken = fragment.playToken;
        String tag = fragment.tag;
        // The token is compared with playToken before starting, inside the loop and before
        // posting. A newer check therefore silences this one.
        if (token == currentToken) {
          // With an empty list the loop exits at once, and only the mode 1 task is posted, with
          // index 0.
          int size = sources.size();
          int idx = 0;
          while (true) {
            if (idx >= size) {
              // None was available: report index 0.
              idx = 0;
              break;
            }
            // A newer check has started; abandon this one.
            if (token != fragment.playToken) {
              return;
            }
            Activity activity = fragment.e();
            // The progress task is posted before the probe, and it is skipped whenever e() returns
            // null.
            if (activity != null) activity.runOnUiThread(new PlayerSetupTask(idx, 0, token, fragment, sources));
            int position = idx + 1;
            int total = sources.size();
            Object source = sources.get(idx);
            Log.d(tag, "检测源 " + position + "/" + total + ": " + source);
            if (fragment.isSourceAvailable((String) sources.get(idx))) {
              Log.d(tag, "✓ 源 " + position + " 可用");
              break;
            }
            Log.d(tag, "✗ 源 " + position + " 不可用");
            // Example: with three sources where only the second is available, idx goes from 0 to
            // 1, and the loop stops at 1.
            idx = position;
          }
          if (token != fragment.playToken) {
            return;
          }
          Activity activity = fragment.e();
          // Mode 1 carries the first available index, and like every post here it is skipped when
          // e() returns null.
          if (activity != null) activity.runOnUiThread(new PlayerSetupTask(idx, 1, token, fragment, sources));
          return;
        }
        return;
    }
  }
}
