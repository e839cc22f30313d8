package video.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.media.session.b_2;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import B0.n_2;
import app.iptv.ui.ClickHandler;
import b0.X_2;
import emoji.FontConfig;
import engine.VideoEngine;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import q1.g_2;
import q1.m_2;
import q1.s_2;
import q1.x_2;
import requests.Request;
import requests.RequestCallback;
import requests.RequestClient;
import requests.RequestState;
import requests.Response;
import surface.SurfacePane;
import views.CategoryItem;
import views.ViewAnimation;

/** Library pieces run through their stand-ins; the test plays the library's part. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
  private final Activity activity = Robolectric.setupActivity(Activity.class);

  /**
   * The test expects three things. Kind 2 flips controls.y0 on each click. Kind 4 with an m_2
   * index swaps the popup list's adapter or closes the popup. Kind 6 starts one of the overflow
   * animations, chosen by the clicked view's id.
   */
  @Test
  public void controlViewClicksToggleFullscreenOpenSettingsListsAndAnimateOverflow() {
    s_2 controls = new s_2(activity);
    activity.setContentView(controls);
    View row = new View(activity);
    new ClickHandler(2, controls).onClick(row);
    assertTrue(controls.y0);
    // A second click of the same kind is expected to undo the first, so y0 goes from true back to
    // false.
    new ClickHandler(2, controls).onClick(row);
    assertFalse(controls.y0);

    // The list is taken once, and both later clicks are checked against this same ListView, so the
    // adapters must be swapped on it rather than on a new list.
    ListView list = (ListView) controls.y.getContentView();
    new ClickHandler(4, new m_2(controls, 0)).onClick(row);
    assertSame(controls.u, list.getAdapter());
    new ClickHandler(4, new m_2(controls, 1)).onClick(row);
    assertSame(controls.w, list.getAdapter());
    assertTrue(controls.y.isShowing());
    // Index 2 is expected to close the popup, which was still showing after the index 1 click.
    new ClickHandler(4, new m_2(controls, 2)).onClick(row);
    assertFalse(controls.y.isShowing());

    x_2 layout = new x_2(controls, new View(activity));
    View show = new View(activity);
    show.setId(app.iptv.R.id.overflow_show);
    new ClickHandler(6, layout).onClick(show);
    // The show id must start q and leave r untouched, and the hide id then starts r.
    assertTrue(layout.q.isStarted() && !layout.r.isStarted());
    View hide = new View(activity);
    hide.setId(app.iptv.R.id.overflow_hide);
    new ClickHandler(6, layout).onClick(hide);
    assertTrue(layout.r.isStarted());
    // Every click restarts the auto-hide timer.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(x_2.HIDE_AFTER_MS));
    assertEquals(View.GONE, controls.getVisibility());
  }

  @Test
  public void trackRowsResetAudioAndTurnTextOffOnlyWhileThePlayerTakesParameters() {
    s_2 controls = new s_2(activity);
    activity.setContentView(controls);
    VideoEngine engine = new VideoEngine(activity);
    controls.x0 = engine;
    // Starts from the defaults with track type 1 disabled, then puts overrides for types 1 and 3
    // straight into the builder's map. The click below thus has state to reset for type 1 and an
    // override that must survive for type 3.
    n_2 chosen = new n_2().i(1, true);
    chosen.overrides.put(1, "audio-2");
    chosen.overrides.put(3, "text-1");
    chosen.preferredTextLanguage = "en";
    engine.c0(chosen.a());
    // Seeds a label so the check after the click can see it replaced.
    controls.t.d[1] = "English";
    controls.e(controls.w, controls.N);
    View row = new View(activity);
    new ClickHandler(3, controls.w).onClick(row);
    // After the click, type 1 must be neither disabled nor overridden, while type 3 keeps its
    // override and the popup is closed.
    X_2 parameters = engine.M();
    assertEquals(Set.of(), parameters.disabledTrackTypes);
    assertEquals(Set.of(3), parameters.overrides.keySet());
    assertEquals("自动", controls.t.d[1]);
    assertFalse(controls.y.isShowing());

    // Passed an empty String[], this click is expected to leave no override at all (type 3's
    // included) and no preferred text language.
    new ClickHandler(5, new g_2(controls, new String[0])).onClick(row);
    parameters = engine.M();
    assertEquals(Set.of(), parameters.overrides.keySet());
    assertNull(parameters.preferredTextLanguage);

    // After release the same row click must leave the seeded label unchanged, so the reset only
    // happens while the engine is live.
    engine.release();
    controls.t.d[1] = "English";
    new ClickHandler(3, controls.w).onClick(row);
    assertEquals("English", controls.t.d[1]);
  }

  @Test
  public void emojiLoadWithoutFontProviderTellsTheCallbackAndStopsTheExecutor() {
    List<Throwable> failures = new ArrayList<>();
    b_2 callback = new b_2() {
      @Override public void J(Typeface font) {}

      @Override public void K(Throwable throwable) {
        failures.add(throwable);
      }
    };
    // Core size 0 and a one-second keep-alive; all the test needs is an executor whose shutdown
    // state it can read afterwards.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    new UiTask(new FontConfig(activity), callback, executor, 5).run();
    // Only the first reported failure is checked, so extra reports to K would still pass.
    assertEquals("EmojiCompat font provider not available on this device.", failures.get(0).getMessage());
    // The executor must be shut down even though the load failed.
    assertTrue(executor.isShutdown());
  }

  @Test
  public void viewTransitionEndDetachesTheChildAndCompletesTheOperation() {
    FrameLayout container = new FrameLayout(activity);
    View child = new View(activity);
    container.addView(child);
    // startViewTransition keeps the child attached through removeView until the transition ends;
    // the assertNotNull below confirms this pending state before the task runs.
    container.startViewTransition(child);
    container.removeView(child);
    assertNotNull(child.getParent());
    CategoryItem operation = new CategoryItem();
    // Running the task is expected to end the transition, which detaches the child, and to mark
    // the operation complete.
    new UiTask(container, child, new ViewAnimation(operation), 6).run();
    assertNull(child.getParent());
    assertTrue(operation.complete);
  }

  @Test
  public void surfaceJoinsTheRootSyncGroupOnlyWhenAttached() {
    SurfacePane pane = new SurfacePane();
    SurfaceView preview = new SurfaceView(activity);
    View player = new View(activity);
    // The preview is not in any window yet, so the task is expected to make no sync group and
    // never invalidate player.
    new UiTask(pane, preview, new SurfaceTask(player), 8).run();
    assertNull(pane.syncGroup);
    assertFalse(shadowOf(player).wasInvalidated());

    // Attaching the preview as the content view puts it in the window; after that the same task
    // must create the sync group and invalidate player.
    activity.setContentView(preview);
    new UiTask(pane, preview, new SurfaceTask(player), 8).run();
    assertNotNull(pane.syncGroup);
    assertTrue(shadowOf(player).wasInvalidated());
  }

  @Test
  public void responseReachesTheClientAndTheStreamIdMovesOnEvenWithoutOne() {
    List<String> received = new ArrayList<>();
    // The client only collects response bodies, so the list shows exactly which responses got
    // through.
    RequestState state = new RequestState(new RequestClient(response -> received.add(response.body)));
    RequestCallback.Owner owner = new RequestCallback.Owner();
    owner.state = state;
    RequestCallback callback = new RequestCallback(owner);
    new UiTask(callback, "stream-1", new Request(7, new Response("ok")), 9).run();
    // This request carries no response: nothing new may reach the client, yet currentId must still
    // move to stream-2.
    new UiTask(callback, "stream-2", new Request(8, null), 9).run();
    assertEquals(List.of("ok"), received);
    assertEquals("stream-2", state.currentId);
  }
}
