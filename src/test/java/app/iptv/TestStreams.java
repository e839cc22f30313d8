/*
 * Serves fixed HLS playlists from a local HTTP server so player tests can load real URLs without
 * outside network access. Every request is counted by path and its user agent kept, so tests can
 * see which sources were fetched. A path can be marked failing to force a 404. It also registers a
 * fake H.264 decoder in Robolectric's codec list, and waitFor spins the main looper until a
 * condition holds. The constructor starts the server and registers the decoder, and close stops
 * the server.
 */
package app.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Test streams on 127.0.0.1: an HLS live and VOD stream, a redirect to the live stream, a failing
 * URL; the device's H.264 decoder; and a wait that runs the main looper while background work
 * finishes.
 */
public final class TestStreams implements AutoCloseable {
    /**
     * Bound to an ephemeral port, so url must be used to build addresses.
     */
    public final HttpServer server;
    /** Requests seen, by path, so tests can tell which sources were probed. */
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** Paths that answer 404 even if they have content. */
    public final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();
    /** User agent of the last request. */
    public volatile String lastUserAgent;

    /**
     * Path to playlist text, filled in the constructor before the server starts answering.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    public TestStreams() throws IOException {
        bodies.put("/live.m3u8", master("live_media.m3u8"));
        // The live playlist has no ENDLIST tag and the VOD one ends with ENDLIST, which is what
        // separates a live stream from a finished one in HLS.
        bodies.put("/live_media.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\nseg0.ts\n#EXTINF:6.0,\nseg1.ts\n");
        bodies.put("/vod.m3u8", master("vod_media.m3u8"));
        bodies.put("/vod_media.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n"
                + "#EXTINF:10.0,\nseg2.ts\n#EXTINF:10.0,\nseg3.ts\n#EXTINF:10.0,\nseg4.ts\n#EXTINF:10.0,\nseg5.ts\n#EXT-X-ENDLIST\n");
        // Port 0 lets the system pick a free port. The backlog of 0 leaves the queue size to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counting happens before any branching, so redirects and 404s are recorded too.
            hits.merge(path, 1, Integer::sum);
            lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            if (path.equals("/redirect")) {
                exchange.getResponseHeaders().add("Location", url("/live.m3u8"));
                // The -1 length means no response body.
                exchange.sendResponseHeaders(302, -1);
            } else if (failing.contains(path) || !bodies.containsKey(path)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = bodies.get(path).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/vnd.apple.mpegurl");
                // The length is the UTF-8 byte count, not the character count.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing the exchange ends it, including on the 302 and 404 branches that write no
            // body.
            exchange.close();
        });
        server.start();
        registerDecoder();
    }

    /**
     * A master playlist with a single 720p variant. The media name is relative, so it resolves
     * against the master's URL on the same server.
     */
    private static String master(String media) {
        return "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,FRAME-RATE=25.000,CODECS=\"avc1.64001f,mp4a.40.2\"\n" + media + "\n";
    }

    public String url(String path) {
        // The address follows the server's actual port, so it only works while the server is
        // running.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The device's H.264 decoder, as a device registers it in MediaCodecList. */
    public static void registerDecoder() {
        // Resetting first keeps exactly one decoder in the list, even when this is called
        // repeatedly, as both the constructor and the example runner do.
        ShadowMediaCodecList.reset();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("c2.test.avc.decoder")
                .setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setIsEncoder(false)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
    }

    /** Runs the main looper until the condition holds; background threads get real time. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time. The condition is still checked once after each
        // idle, even past the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so results that background threads post to
            // the main thread get applied.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }
}
