// Stand-in for media3's ExoPlayerImpl with its HLS source and video renderer: opens the stream over HTTP(S), plays it by the clock.
package player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import analytics.EventCollector;
import b0.K_2;
import dispatch.Dispatcher;
import listeners.ListenerSet;
import media.MediaEntry;
import media.MimeTypeUtil;
import media.PlayerScreen;
import media.TimelinePeriod;
import media.TrackFormat;
import media.TrackFormatBuilder;
import mediautil.MediaUtil;
import source.PeriodId;
import video.playback.ConfigApplyTask;
import video.playback.EventDispatchTask;
import video.playback.PlaybackEventTask;
import video.playback.SourceCheckTask;
import video.playback.UiTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerImpl extends i0.E_2 {
    private static final long UNSET = -9223372036854775807L;
    /** Play/pause, prepare, stop, seek in item, seek back/forward, volume, track parameters, set item. */
    private static final long COMMANDS = 1L << 1 | 1L << 2 | 1L << 3 | 1L << 5 | 1L << 11 | 1L << 12 | 1L << 24 | 1L << 29 | 1L << 31;

    public DecoderStats videoCounters;
    public TrackFormat videoFormat;
    public Object videoOutput;
    public final EventCollector analytics = new EventCollector(this);
    public final ListenerSet listeners = new ListenerSet();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Dispatcher videoEvents = new Dispatcher(new PlayerCallbacks(this));
    private final PlaybackQueue queue = new PlaybackQueue(analytics);
    private final Runnable tick = this::tick;
    private String userAgent = "VideoEngine/1.0";
    private Uri uri;
    private int state = 1;
    private boolean playWhenReady;
    private boolean released;
    private int loads;
    private long durationMs = UNSET;
    private long positionMs;
    private long playedMs;
    private long anchorMs;
    private float volume = 1;
    private b0.X_2 trackParameters = new B0.n_2().a();
    private PeriodId period;
    private String decoderName;
    private DecoderStats counters;
    private float frameRate;

    public void addListener(K_2 listener) { listeners.add(listener); }

    public void addAnalyticsListener(j0.c_2 listener) { analytics.listeners.add(listener); }

    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

    public void setVolume(float volume) { this.volume = Math.max(0, Math.min(1, volume)); }

    /** Throws unless called on the main looper, the player's thread. */
    public void checkThread() {
        // Pinned to the main looper here; media3 checks against the player's application looper,
        // which its builder can set to another thread's looper.
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Player is accessed on the wrong thread");
    }

    @Override
    public boolean isCommandAvailable(int command) { return !released && command >= 0 && command < 64 && (COMMANDS >> command & 1) != 0; }

    @Override
    public b0.X_2 getTrackSelectionParameters() { return trackParameters; }

    @Override
    public void setTrackSelectionParameters(b0.X_2 parameters) { trackParameters = parameters; }

    @Override
    public int getPlaybackState() { return state; }

    /**
     * Playback suppression is not considered here; media3's isPlaying is also false while playback
     * is suppressed, as during a transient loss of audio focus.
     */
    @Override
    public boolean isPlaying() { return state == 3 && playWhenReady; }

    @Override
    public long getDuration() { return durationMs; }

    @Override
    public long getCurrentPosition() {
        long position = positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - anchorMs : 0);
        return durationMs == UNSET ? position : Math.min(position, durationMs);
    }

    /** The one period the player has (uid null when none is loaded). */
    public TimelinePeriod currentTimeline() { return new TimelinePeriod(period); }

    @Override
    public void play() { update(state, true); }

    @Override
    public void pause() { update(state, false); }

    @Override
    public void seekTo(long positionMs, int seekCommand) {
        // seekCommand is ignored and no buffering step follows, so an ended player (4) goes
        // straight to ready (3); media3 puts a non-idle player into buffering for the seek.
        update(state == 4 ? 3 : state, playWhenReady);
        this.positionMs = Math.max(0, durationMs == UNSET ? positionMs : Math.min(positionMs, durationMs));
    }

    @Override
    public void seekBack() { seekTo(getCurrentPosition() - 5000, 11); }

    @Override
    public void seekForward() { seekTo(getCurrentPosition() + 15000, 12); }

    /** Replaces the item; a prepared player loads the new one at once. */
    @Override
    public void setMediaItem(Object item) {
        b0.v_2 source = ((b0.y_2) item).localConfiguration;
        update(state, playWhenReady);
        uri = source == null ? null : source.uri;
        positionMs = 0;
        durationMs = UNSET;
        if (state != 1) {
            disable();
            load();
        }
    }

    @Override
    public void prepare() {
        if (state == 1 && !released) load();
    }

    @Override
    public void stop() {
        loads++;
        disable();
        update(1, playWhenReady);
    }

    @Override
    public void release() {
        stop();
        released = true;
    }

    /** Moves to a state and play flag: folds the clock into the position, tells the listeners what changed. */
    private void update(int newState, boolean play) {
        boolean wasPlaying = isPlaying();
        long now = SystemClock.elapsedRealtime();
        positionMs = getCurrentPosition();
        if (wasPlaying) playedMs += now - anchorMs;
        anchorMs = now;
        int oldState = state;
        state = newState;
        playWhenReady = play;
        // Only state and is-playing changes are reported here; media3 also tells listeners when
        // play-when-ready itself changes.
        if (newState != oldState) listeners.sendEvent(4, l -> ((K_2) l).A(newState));
        boolean playing = isPlaying();
        if (playing != wasPlaying) listeners.sendEvent(7, l -> ((K_2) l).I(playing));
        handler.removeCallbacks(tick);
        if (playing) handler.post(tick);
    }

    /** While playing: the decoder renders at the stream's frame rate, and a VOD stream ends at its duration. */
    private void tick() {
        if (counters != null && frameRate > 0) {
            long played = playedMs + SystemClock.elapsedRealtime() - anchorMs;
            boolean first = counters.renderedFrames == 0;
            synchronized (counters) {
                counters.renderedFrames = (long) (played * frameRate / 1000);
            }
            if (first && counters.renderedFrames > 0) videoEvents.post(new SourceCheckTask(videoEvents, videoOutput, SystemClock.elapsedRealtime()));
        }
        if (durationMs != UNSET && getCurrentPosition() >= durationMs) update(4, playWhenReady);
        else handler.postDelayed(tick, frameRate > 0 ? Math.max(10, (long) (1000 / frameRate)) : 100);
    }

    private void load() {
        int load = ++loads;
        String url = String.valueOf(uri);
        String agent = userAgent;
        update(2, playWhenReady);
        new Thread(() -> {
            Object result;
            try {
                result = open(url, agent);
            } catch (MediaEntry e) {
                result = e;
            }
            Object loaded = result;
            handler.post(() -> {
                if (load == loads) loaded(loaded);
            });
        }).start();
    }

    private void loaded(Object result) {
        if (result instanceof MediaEntry) {
            fail((MediaEntry) result);
            return;
        }
        Stream stream = (Stream) result;
        durationMs = stream.durationMs;
        period = new PeriodId(uri);
        queue.update(videoEvents, period);
        String mimeType = MimeTypeUtil.videoTypeOf(stream.format.codecs);
        if (mimeType != null) {
            long start = SystemClock.elapsedRealtime();
            String name = decoderFor(mimeType);
            if (name == null) {
                MediaEntry error = new MediaEntry("Decoder init failed: no decoder for " + mimeType, null, 4001);
                videoEvents.post(new PlaybackEventTask(videoEvents, error, 0));
                fail(error);
                return;
            }
            enable(name, new TrackFormat(stream.format), MediaUtil.msToUs(SystemClock.elapsedRealtime() - start));
        }
        update(3, playWhenReady);
    }

    /** The player stops (IDLE), then its listeners get the error. */
    private void fail(MediaEntry error) {
        stop();
        listeners.sendEvent(10, l -> ((K_2) l).d(error));
    }

    /** The video renderer is enabled, its decoder started and given the stream's format. */
    private void enable(String name, TrackFormat format, long initializationUs) {
        decoderName = name;
        counters = new DecoderStats();
        frameRate = format.y;
        playedMs = 0;
        videoEvents.post(new ConfigApplyTask(videoEvents, counters, 0));
        videoEvents.post(new EventDispatchTask(videoEvents, name, MediaUtil.msToUs(SystemClock.elapsedRealtime()), initializationUs));
        videoEvents.post(new UiTask(videoEvents, format, null, 0));
        if (format.width > 0) listeners.sendEvent(25, l -> ((K_2) l).a(new PlayerScreen(format.width, format.height)));
    }

    /** The video renderer releases its decoder and is disabled; the period leaves the queue. */
    private void disable() {
        if (decoderName != null) {
            videoEvents.post(new PlaybackEventTask(videoEvents, decoderName, 1));
            videoEvents.post(new ConfigApplyTask(videoEvents, counters, 1));
        }
        decoderName = null;
        counters = null;
        if (period != null) {
            period = null;
            queue.update(videoEvents, null);
        }
    }

    /** The first decoder (not encoder) the device offers for a MIME type, or null. */
    private static String decoderFor(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) return info.getName();
            }
        }
        return null;
    }

    /** What opening a stream tells: the video format and the duration (unset for live). */
    private static final class Stream {
        final TrackFormatBuilder format = new TrackFormatBuilder();
        long durationMs = UNSET;
    }

    /**
     * Opens the URL; for an HLS playlist, reads the first variant of a master playlist (size, frame
     * rate, codecs) and the media playlist (duration when it ends with #EXT-X-ENDLIST).
     */
    private static Stream open(String url, String userAgent) throws MediaEntry {
        Stream stream = new Stream();
        String next = url;
        for (int hops = 0; next != null && hops < 3; hops++) {
            String body;
            URL base;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(next).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                int code = connection.getResponseCode();
                if (code >= 400) throw new MediaEntry("Source error: HTTP " + code, null, 2004);
                base = connection.getURL();
                try (InputStream in = connection.getInputStream()) {
                    // Reads at most 1 << 18 bytes (256 KiB) of each response; media3's playlist
                    // parser reads the whole body.
                    body = new String(in.readNBytes(1 << 18), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                throw new MediaEntry("Source error: " + e, e, 2001);
            }
            next = null;
            if (!body.startsWith("#EXTM3U")) break;
            String[] lines = body.split("\r?\n");
            double seconds = 0;
            boolean ended = false;
            try {
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i].trim();
                    // Only the first variant counts here; media3's HLS source lists every variant
                    // as a track and adapts among them with its track selector.
                    if (line.startsWith("#EXT-X-STREAM-INF:") && next == null) {
                        String resolution = attribute(line, "RESOLUTION");
                        if (resolution != null) {
                            stream.format.width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
                            stream.format.height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
                        }
                        String frameRate = attribute(line, "FRAME-RATE");
                        if (frameRate != null) stream.format.frameRate = Float.parseFloat(frameRate);
                        stream.format.codecs = attribute(line, "CODECS");
                        for (int j = i + 1; j < lines.length && next == null; j++) {
                            if (!lines[j].isBlank() && !lines[j].startsWith("#")) next = new URL(base, lines[j].trim()).toString();
                        }
                    } else if (line.startsWith("#EXTINF:")) {
                        int comma = line.indexOf(',');
                        seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
                    } else if (line.equals("#EXT-X-ENDLIST")) {
                        ended = true;
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new MediaEntry("Malformed playlist: " + e, e, 3002);
            }
            if (ended) stream.durationMs = Math.round(seconds * 1000);
        }
        return stream;
    }

    /** The value of an HLS attribute (quotes removed), or null. */
    private static String attribute(String line, String name) {
        Matcher m = Pattern.compile("[:,]" + name + "=(\"[^\"]*\"|[^,]*)").matcher(line);
        return m.find() ? m.group(1).replace("\"", "") : null;
    }
}
