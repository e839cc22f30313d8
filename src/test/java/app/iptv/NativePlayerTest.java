/*
 * Starts NativePlayerActivity with a stream URL from a local TestStreams server and checks what it
 * shows: the video info line, LIVE status and hidden spinner while it plays, top and bottom bars
 * that hide after a few seconds of looper time, the back button finishing it, and the error text
 * with Offline status when the URL fails.
 */
package app.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.flutteriptv.flutter_iptv.NativePlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native player plays its URL, fades its bars, goes back; a failing URL shows the error. */
@RunWith(RobolectricTestRunner.class)
public class NativePlayerTest {
    private static NativePlayerActivity open(String url) {
        // The URL travels as the intent's "url" extra; setup() takes the activity through creation
        // to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativePlayerActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(NativePlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsUrlThenFadesControlsAndGoesBack() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (TestStreams streams = new TestStreams()) {
            NativePlayerActivity activity = open(streams.url("/redirect"));
            // The wait ends once the info line shows the stream's size, frame rate and decoder.
            TestStreams.waitFor(() -> "1280x720 | 25fps | HW".equals(activity.videoInfoText.getText().toString()));
            assertEquals("LIVE", activity.statusText.getText().toString());
            assertEquals(View.GONE, activity.loadingIndicator.getVisibility());

            // 3.5 s of looper time lets the scheduled hide of both bars run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            assertEquals(View.GONE, activity.topBar.getVisibility());
            assertEquals(View.GONE, activity.bottomBar.getVisibility());

            activity.findViewById(R.id.native_back_button).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void failingUrlShowsErrorAndOffline() throws Exception {
        try (TestStreams streams = new TestStreams()) {
            NativePlayerActivity activity = open(streams.url("/missing.m3u8"));
            TestStreams.waitFor(() -> activity.errorText.getVisibility() == View.VISIBLE);
            assertEquals("Offline", activity.statusText.getText().toString());
            // Only the "Error: " prefix is fixed; the rest of the message is not checked.
            assertTrue(activity.errorText.getText().toString().startsWith("Error: "));
            assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
        }
    }
}
