// Stand-in for media3's VideoSink.Listener; only VideoSink names it.
package video.playback;

public interface SinkListener {}
