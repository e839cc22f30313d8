/*
 * Multipurpose Runnable whose kind selects what it does with three untyped arguments, each case
 * casting them to its own types. Kind 0 stores a video format on the player and sends event 1017.
 * Kind 1 shows a loaded bitmap. Kind 2 forwards a log line to a registered logger. Kind 3 scans
 * later fallback sources, with kind 4 posting progress to the UI thread. Kind 5 starts a font
 * metadata load. Kind 6 ends a view transition. Kind 7 rebuilds the analytics period queue. Kind 8
 * syncs surface work with the root surface. Any other kind stores a request's response and updates
 * the client. Non-null arguments of the wrong type throw ClassCastException.
 */
package video.playback;

import analytics.EventAction;
import analytics.EventCollector;
import analytics.EventContext;
import analytics.QueueTracker;
import analytics.SurfaceCompat;
import app.iptv.ui.AppLog;
import app.iptv.ui.MultiScreenState;
import app.iptv.ui.PlayerFragment;
import app.iptv.ui.SourceFallbackTask;

import compat.SyncGroups;

import bridge.AppLogger;

import com.google.common.collect.ImmutableList;

import dispatch.Dispatcher;

import emoji.FontConfig;
import emoji.FontMetadataLoader;
import emoji.FontProviders;
import emoji.LoadCallback;
import emoji.MetadataLoader;
import emoji.ProviderResult;

import media.MediaEntry;
import media.PlayerControl;
import media.TimelinePeriod;
import media.TrackFormat;

import mediautil.Preconditions;

import player.DecoderReuse;
import player.PlaybackQueue;
import player.PlayerCallbacks;
import player.PlayerImpl;

import requests.Request;
import requests.RequestCallback;
import requests.RequestClient;
import requests.RequestState;
import requests.Response;
import requests.ResponseRegistry;

import source.PeriodId;

import surface.SurfacePane;

import sync.SyncCallback;

import views.CategoryItem;
import views.ViewAnimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.window.SurfaceSyncGroup;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class UiTask implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  public UiTask(Object first, Object second, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        var holder = (Dispatcher) first;
        var config = (TrackFormat) second;
        var listener = (DecoderReuse) third;
        PlayerCallbacks engineHolder = (PlayerCallbacks) holder.owner;
        PlayerImpl engine = engineHolder.player;
        // The format is stored on the player before event 1017 is sent.
        engine.videoFormat = config;
        EventCollector session = engine.analytics;
        EventContext event = session.currentEventTime();
        session.sendEvent(event, 1017, new EventAction(event, config, listener));
        return;
      }
      case 1: {
        Bitmap bitmap = (Bitmap) first;
        ImageView image = (ImageView) second;
        ImageView placeholder = (ImageView) third;
        HashMap cache = MultiScreenState.logoCache;
        // A null bitmap leaves both views unchanged; otherwise the image is shown and the
        // placeholder hidden.
        if (bitmap != null) {
          image.setImageBitmap((Bitmap) bitmap);
          image.setVisibility(View.VISIBLE);
          placeholder.setVisibility(View.GONE);
        }
        return;
      }
      case 2: {
        String level = (String) first;
        String tag = (String) second;
        String message = (String) third;
        // The call is made only when a logger is registered, and any exception it throws is logged
        // as a warning instead of propagating.
        try {
          AppLogger logger = AppLog.listener;
          if (logger != null) logger.invokeMethod("nativeLog", MapsKt.mapOf(new Pair("level", level), new Pair("tag", tag), new Pair("message", message)), null);
        } catch (Exception e) {
          Log.w("NativeLogger", "Failed to send log to Flutter: " + e.getMessage());
        }
        return;
      }
      case 3: {
        PlayerFragment fragment = (PlayerFragment) first;
        List sources = (List) second;
        MediaEntry executor = (MediaEntry) third;
        // Each case 4 progress task gets a copy of loopPos taken when it is posted, as the loop
        // moves on before it runs on the UI thread.
        Ref.IntRef loopPos = new Ref.IntRef();
        int currentIndex = fragment.currentSourceIndex;
        String tag = fragment.tag;
        // Scanning starts after the current source: with currentSourceIndex 2 and five sources,
        // positions 3 and 4 are tried.
        loopPos.element = currentIndex + 1;
        boolean found;
        // Try the sources after the current one until one is available.
        while (true) {
          // autoSwitch is read again on every pass, so turning it off stops the scan before the
          // next probe.
          if (loopPos.element >= sources.size() || !fragment.autoSwitch) {
            found = false;
            break;
          }
          Activity activity = fragment.e();
          Ref.IntRef checkedPos = new Ref.IntRef();
          checkedPos.element = loopPos.element;
          if (activity != null) activity.runOnUiThread(new UiTask(fragment, checkedPos, sources, 4));
          AppLogger logger = AppLog.listener;
          AppLog.logDebug(tag, "检测源 " + (loopPos.element + 1) + "/" + sources.size());
          if (fragment.isSourceAvailable((String) sources.get(loopPos.element))) {
            AppLog.logInfo(tag, "✓ 源 " + (loopPos.element + 1) + " 可用");
            found = true;
            break;
          }
          AppLog.logDebug(tag, "✗ 源 " + (loopPos.element + 1) + " 不可用");
          loopPos.element++;
        }
        // When nothing is found, index is where scanning stopped: sources.size() after the whole
        // list, or an earlier position if autoSwitch was off.
        int index = loopPos.element;
        Activity activity = fragment.e();
        // The result goes to SourceFallbackTask on the UI thread, and the post is skipped when e()
        // returns null.
        if (activity != null) activity.runOnUiThread(new SourceFallbackTask(fragment, found, index, sources, executor));
        return;
      }
      case 4: {
        PlayerFragment fragment = (PlayerFragment) first;
        Ref.IntRef loopPos = (Ref.IntRef) second;
        List sources = (List) third;
        // Shows a one-based count: a copied position of 3 with five sources reads 4/5.
        fragment.setStatus("检测源 " + (loopPos.element + 1) + "/" + sources.size());
        return;
      }
      case 5: {
        FontConfig emojiConfig = (FontConfig) first;
        android.support.v4.media.session.b_2 callback = (android.support.v4.media.session.b_2) second;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) third;
        try {
          ProviderResult provider = FontProviders.find(emojiConfig.context);
          // A missing provider is thrown so that it takes the same failure path as any load error.
          if (provider == null) throw new RuntimeException("EmojiCompat font provider not available on this device.");
          MetadataLoader metadataRepoLoader = (MetadataLoader) provider.loader;
          FontMetadataLoader result = (FontMetadataLoader) metadataRepoLoader;
          // The executor is set on the loader under its lock before the load starts.
          synchronized (result.lock) {
            result.executor = executor;
          }
          metadataRepoLoader.load(new LoadCallback(callback, executor));
        } catch (Throwable t) {
          callback.K(t);
          executor.shutdown();
        }
        return;
      }
      case 6: {
        ViewGroup container = (ViewGroup) first;
        View child = (View) second;
        ViewAnimation host = (ViewAnimation) third;
        Intrinsics.checkNotNullParameter(container, "$container");
        Intrinsics.checkNotNullParameter(host, "this$0");
        // The container ends its transition before the target's onAnimationEnd runs.
        container.endViewTransition(child);
        ((CategoryItem) host.effect.target).onAnimationEnd(host);
        return;
      }
      case 7: {
        PlaybackQueue sink = (PlaybackQueue) first;
        ImmutableList.Builder tracks = (ImmutableList.Builder) second;
        PeriodId f = (PeriodId) third;
        EventCollector session = sink.analytics;
        ImmutableList groups = tracks.build();
        QueueTracker state = session.queueTracker;
        PlayerControl playback = session.player;
        playback.getClass(); // NPE-on-purpose
        state.getClass(); // NPE-on-purpose
        // The period queue is replaced as a whole by the built list.
        state.periodQueue = ImmutableList.copyOf(groups);
        // An empty list keeps the previous playing and reading periods; otherwise the first entry
        // becomes the playing period and f becomes the reading period.
        if (!groups.isEmpty()) {
          state.playingPeriod = (PeriodId) groups.get(0);
          f.getClass(); // NPE-on-purpose
          state.readingPeriod = f;
        }
        // The current period is computed only when it is unset, from the player, the new queue,
        // the playing period and the tracker's period.
        if (((PeriodId) state.currentPeriod) == null) {
          state.currentPeriod = QueueTracker.findCurrentPeriod(playback, (ImmutableList) state.periodQueue, (PeriodId) state.playingPeriod, (TimelinePeriod) state.period);
        }
        // This step casts the control to PlayerImpl to read its current timeline.
        state.updateTimeline(((PlayerImpl) playback).currentTimeline());
        return;
      }
      case 8: {
        SurfacePane pane = (SurfacePane) first;
        SurfaceView preview = (SurfaceView) second;
        SurfaceTask task = (SurfaceTask) third;
        pane.getClass(); // NPE-on-purpose
        android.view.AttachedSurfaceControl rootSurfaceControl = preview.getRootSurfaceControl();
        // Without a root surface control nothing else happens, and task never runs.
        if (rootSurfaceControl != null) {
          android.window.SurfaceSyncGroup surfaceSyncGroup = SyncGroups.create();
          pane.syncGroup = surfaceSyncGroup;
          // checkState fails when the root surface cannot be added to the sync group.
          Preconditions.checkState(surfaceSyncGroup.add(rootSurfaceControl, new SyncCallback()));
          // task runs after the root has joined the sync group, and a fresh transaction is then
          // applied to the root.
          task.run();
          SurfaceCompat.applyTransaction(rootSurfaceControl, new SurfaceControl.Transaction());
        }
        return;
      }
      default: {
        RequestCallback callback = (RequestCallback) first;
        String streamId = (String) second;
        Request request = (Request) third;
        RequestState state = (RequestState) callback.owner.state;
        RequestClient client = state.client;
        // The stream id is recorded as current even when the request has no response.
        state.currentId = streamId;
        Response response = request.takeResponse();
        // Only a non-null response is stored, keyed by the request's id, and only that case marks
        // the client as having responses.
        if (response != null) {
          ResponseRegistry cache = client.registry;
          int seq = request.id();
          cache.store.responses.put(seq, response);
          client.hasResponses = true;
        }
        // update runs whether or not a response was stored.
        client.update();
        return;
      }
    }
  }
}
