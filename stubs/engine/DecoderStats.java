// Stand-in for media3's DecoderCounters under its readable name: frames the video decoder has rendered.
package engine;

public class DecoderStats {
    public long renderedFrames;
}
