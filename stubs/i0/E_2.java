// Stand-in for media3's ExoPlayerImpl: the short names app code calls, each handing on to the engine's readable method.
package i0;

public abstract class E_2 extends media.PlayerBase {
    public abstract long getCurrentPosition();

    /** -9223372036854775807 (unset) when unknown. */
    public abstract long getDuration();

    public abstract int getPlaybackState();

    public abstract void prepare();

    public abstract void stop();

    public abstract b0.X_2 getTrackSelectionParameters();

    public abstract void setTrackSelectionParameters(b0.X_2 parameters);

    public final long D() { return getCurrentPosition(); }

    public final long I() { return getDuration(); }

    public final int K() { return getPlaybackState(); }

    public final void S() { prepare(); }

    public final void h0() { stop(); }

    public final void q(long positionMs, int seekCommand) { seekTo(positionMs, seekCommand); }

    public final b0.X_2 M() { return getTrackSelectionParameters(); }

    public final void c0(b0.X_2 parameters) { setTrackSelectionParameters(parameters); }
}
