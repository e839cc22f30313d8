// Stand-in for media3's pending output-buffer release: the decoder buffer a queued frame renders or drops.
package video.playback;

public final class PendingRelease {
  /** The renderer that owns the decoder (media3's MediaCodecVideoRenderer). */
  public interface Renderer {
    void dropFrame(Object decoder, int bufferIndex);

    void renderFrame(Object decoder, int bufferIndex, long releaseTimeNs);
  }

  public final Renderer renderer;
  public final Object decoder;
  public final int bufferIndex;

  public PendingRelease(Renderer renderer, Object decoder, int bufferIndex) {
    this.renderer = renderer;
    this.decoder = decoder;
    this.bufferIndex = bufferIndex;
  }
}
