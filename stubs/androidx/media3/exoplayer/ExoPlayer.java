// Stand-in for media3's ExoPlayer interface; engine.VideoEngine is the one implementation.
package androidx.media3.exoplayer;

public interface ExoPlayer extends b0.M_2 {}
