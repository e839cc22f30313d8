// Stand-in for media3's BasePlayer: the short names app code calls, each handing on to the engine's readable method.
package M0;

public abstract class e_2 implements b0.M_2 {
    /**
     * Left abstract here, while media3's BasePlayer derives isPlaying from the playback state,
     * play-when-ready and the suppression reason.
     */
    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void play();

    public abstract void seekBack();

    public abstract void seekForward();

    /** A b0.y_2 (or item.PlayItem). */
    public abstract void setMediaItem(Object item);

    public abstract void release();

    public abstract boolean isCommandAvailable(int command);

    public abstract void seekTo(long positionMs, int seekCommand);

    public final boolean j() { return isPlaying(); }

    public final void l() { pause(); }

    public final void m() { play(); }

    public final void n() { seekBack(); }

    public final void o() { seekForward(); }

    public final void u(Object item) { setMediaItem(item); }

    public final void a() { release(); }

    public final boolean f(int command) { return isCommandAvailable(command); }
}
