// Stand-in for media3's MediaPeriodId: one loaded stream (its URI); each load makes a new one, told apart by identity.
package source;

/**
 * No equals here, unlike media3's MediaPeriodId, which compares ids by value.
 */
public final class PeriodId {
    public final Object uid;

    public PeriodId(Object uid) {
        this.uid = uid;
    }
}
