/*
 * Plays the VOD test stream in VideoEngine and checks what reaches an analytics listener and the
 * engine's state. The listener records what its two overrides receive. The test then stops the
 * engine and checks that the video state is cleared. Finally it replays two playback events on a
 * Dispatcher built over the engine's callbacks and checks that all three recorded events are
 * stamped with the same period that was playing before the stop.
 */
package video.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.iptv.TestStreams;
import com.google.common.collect.ImmutableList;
import dispatch.Dispatcher;
import engine.VideoEngine;
import player.PlayerCallbacks;
import source.PeriodId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's video renderer events through the player's tasks to analytics listeners. */
@RunWith(RobolectricTestRunner.class)
public class DecoderEventsTest {
    @Test
    public void decoderNameAndFrameRateReachListenersAndDisablingIsStampedAtThePlayingPeriod() throws Exception {
        try (TestStreams streams = new TestStreams()) {
            VideoEngine engine = new VideoEngine(RuntimeEnvironment.getApplication());
            List<Object> seen = new ArrayList<>();
            // Each override appends one value, so seen holds the order in which the callbacks
            // arrived.
            engine.addAnalyticsListener(new j0.c_2() {
                @Override
                public void e(j0.a_2 eventTime, String decoderName) {
                    seen.add(decoderName);
                }

                @Override
                public void i(j0.a_2 eventTime, b0.p_2 format) {
                    seen.add(format.y);
                }
            });
            Uri uri = Uri.parse(streams.url("/vod.m3u8"));
            // The media item points only at the VOD master playlist served locally.
            engine.setMediaItem(new b0.y_2("", null, new b0.v_2(uri, null, null, List.of(), ImmutableList.of(), 0), null, null, null));
            engine.prepare();
            // The wait ends once both callbacks have fired, which requires the stream to load and
            // the decoder to be found.
            TestStreams.waitFor(() -> seen.size() == 2);
            // UiTask 0 (input format) and ConfigApplyTask 0 (enabled) store what they report.
            assertEquals(List.of("c2.test.avc.decoder", 25f), seen);
            assertEquals(25f, engine.videoFormat.y, 0);
            assertNotNull(engine.videoCounters);
            // UiTask 7 made the stream's period the playing one; disabling (ConfigApplyTask 1) clears
            // format and counters. It, dropped frames (kind 2) and frame offsets (kind 3) are
            // stamped at the playing period, which an emptied queue keeps.
            PeriodId playing = engine.analytics.queueTracker.playingPeriod;
            // The playing period is identified by the stream's URI.
            assertEquals(uri, playing.uid);
            engine.stop();
            // Idling applies on the main thread whatever work the stop posted.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(engine.videoFormat);
            assertNull(engine.videoCounters);
            // The events are run directly, after the stop, to show the period stamp outlives the
            // emptied queue.
            Dispatcher events = new Dispatcher(new PlayerCallbacks(engine));
            new PlaybackEventTask(events, 3, 40L).run();
            new PlaybackEventTask(events, 40L, 3).run();
            for (int event : new int[] {1018, 1021, 1020}) {
                // assertSame requires the very same PeriodId object captured before the stop, not
                // merely an equal one.
                assertSame(playing, engine.analytics.eventTimes.get(event).periodId);
            }
        }
    }
}
