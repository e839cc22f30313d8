// Stand-in for media3's Format.Builder: the values a TrackFormat is built from (-1: unknown).
package media;

public final class TrackFormatBuilder {
    public int width = -1;
    public int height = -1;
    /** Set by FrameRenderLoop; TrackFormat keeps no sample type (nothing here reads one). */
    public String sampleMimeType;
    public String codecs;
    public float frameRate = -1;
}
