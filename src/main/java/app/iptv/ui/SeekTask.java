/*
 * Seeks the screen's player to a fixed position, passing the same second argument as the rewind
 * step in DeferredTask, and does nothing while there is no player.
 */
package app.iptv.ui;

import media.PlayerBase;

public final class SeekTask implements Runnable {
    public final PlayerFragment owner;
    public final long position;

    public SeekTask(PlayerFragment self, long position) {
        this.owner = self;
        this.position = position;
    }

    @Override
    public final void run() {
        PlayerBase player = this.owner.player;
        if (player != null) {
            player.seekTo(this.position, 5);
        }
    }
}
