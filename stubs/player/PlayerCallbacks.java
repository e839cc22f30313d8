// Stand-in for media3's ExoPlayerImpl.ComponentListener: what the renderers' event tasks report to.
package player;

public final class PlayerCallbacks {
    public final PlayerImpl player;

    public PlayerCallbacks(PlayerImpl player) {
        this.player = player;
    }
}
