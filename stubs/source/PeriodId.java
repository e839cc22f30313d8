// Stand-in for media3's MediaPeriodId: one loaded stream (its URI) and its sequence number in the player.
package source;

public final class PeriodId {
    public final Object uid;
    public final long windowSequenceNumber;

    public PeriodId(Object uid, long windowSequenceNumber) {
        this.uid = uid;
        this.windowSequenceNumber = windowSequenceNumber;
    }
}
