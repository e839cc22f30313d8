// Stand-in for media3's DefaultTrackSelector.Parameters.
package B0;

public final class o_2 extends b0.X_2 {
    public o_2(n_2 builder) {
        super(builder);
    }
}
