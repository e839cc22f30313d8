/*
 * Makes blocking HTTP requests, with the caller's user agent and 5 s timeouts, before a stream is
 * opened: resolve walks 3xx answers one request at a time, and isAvailable judges a single status
 * code. Both build their connections through open and let isHttp pass other URLs through
 * unchanged.
 */
package app.iptv.ui;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP look-ups made before playing, with the user agent the caller plays with: where a URL's
 * redirects lead, and whether a source answers at all. Other schemes are passed through.
 */
public final class RedirectResolver {
    /**
     * This caps requests, not only redirects, so the fifth answer's Location is returned without
     * being requested itself.
     */
    private static final int MAX_REDIRECTS = 5;
    private static final int TIMEOUT_MS = 5000;

    private RedirectResolver() {
    }

    /** Follows 3xx answers (at most 5) and returns the last URL; the input on any failure. */
    public static String resolve(String url, String userAgent) {
        String current = url;
        try {
            for (int hop = 0; hop < MAX_REDIRECTS && isHttp(current); hop++) {
                HttpURLConnection connection = open(current, userAgent);
                // Redirects are turned off so the 3xx code and its Location header can be read
                // here.
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (code < 300 || code >= 400 || location == null) {
                    break;
                }
                // A relative Location is taken against the URL that answered.
                current = new URL(new URL(current), location).toString();
            }
            return current;
        } catch (IOException | RuntimeException e) {
            // Any failure returns the input, not the URL reached before the failure.
            return url;
        }
    }

    /** True when the source answers below 400 (redirects followed); non-HTTP sources count as available. */
    public static boolean isAvailable(String url, String userAgent) {
        if (!isHttp(url)) {
            return true;
        }
        try {
            HttpURLConnection connection = open(url, userAgent);
            int code = connection.getResponseCode();
            connection.disconnect();
            // A 3xx that the connection does not follow by itself also counts as available, being
            // below 400.
            return code < 400;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static boolean isHttp(String url) {
        // A null URL is not HTTP, so resolve returns null for it and isAvailable returns true.
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static HttpURLConnection open(String url, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (userAgent != null && !userAgent.isEmpty()) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        return connection;
    }
}
