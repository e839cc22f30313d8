// Stand-in for media3's Format under its readable name.
package media;

public class TrackFormat extends b0.p_2 {
    public TrackFormat(TrackFormatBuilder builder) {
        super(builder);
    }
}
