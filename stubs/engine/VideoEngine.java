// Stand-in for media3's ExoPlayer as the app builds it (the behaviour is in player.PlayerImpl).
package engine;

import android.content.Context;

public final class VideoEngine extends player.PlayerImpl implements androidx.media3.exoplayer.ExoPlayer {
    public VideoEngine(Context context) {}
}
