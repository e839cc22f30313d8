/*
 * Fetches one logo over HTTP on a worker thread, then on the main thread records the result,
 * releases the URL from loadingLogos and has UiTask mode 1 show it in the two views.
 */
package app.iptv.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import video.playback.UiTask;

// 频道 Logo 加载 - 在线程池中下载，结果（失败时为 null）写入缓存，每个地址只加载一次
public final class ChannelLogoLoader implements Runnable {
    public final String url;
    public final MultiScreenState owner;
    public final ImageView logo;
    public final ImageView placeholder;

    public ChannelLogoLoader(String url, MultiScreenState owner, ImageView logo, ImageView placeholder) {
        this.url = url;
        this.owner = owner;
        this.logo = logo;
        this.placeholder = placeholder;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 5 s, so an unreachable host gives up after about 5 s to connect, or
            // after 5 s of silence while reading.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (owner.userAgent != null) connection.setRequestProperty("User-Agent", owner.userAgent);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, which is then cached just
                // like a failed download.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, a malformed URL included, ends here with bitmap still null.
            AppLog.logWarning(owner.tag, "Logo 加载失败: " + url + ", " + e.getMessage());
        }
        final Bitmap result = bitmap;
        // The cache is read by MenuAdapter on the UI thread, so it is written there too (not through
        // the fragment's handler, which is emptied when the view closes); the null of a failed
        // load is kept so the URL is not fetched again.
        new Handler(Looper.getMainLooper()).post(() -> {
            MultiScreenState.logoCache.put(url, result);
            // The URL leaves loadingLogos only after the put, so on the main thread it is always
            // either loading or cached.
            synchronized (MultiScreenState.loadingLogos) {
                MultiScreenState.loadingLogos.remove(url);
            }
            new UiTask(result, logo, placeholder, 1).run();
        });
    }
}
