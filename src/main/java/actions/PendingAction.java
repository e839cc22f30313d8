/*
 * Delivers the outcome of a favourite toggle to the player screen once it is known, updating the
 * mark and telling the user.
 */
package actions;

import android.widget.Toast;

import app.iptv.R;
import app.iptv.ui.PlayerFragment;
import app.iptv.ui.ToggleStateTask;

/**
 * The result of "toggleFavorite" on the player screen: the new state is shown on the mark and in
 * a toast; null (the Dart side failed or did not answer) shows a failure toast. The int is its kind
 * number; 4 is the only one in use.
 */
public final class PendingAction implements Runnable {
    public final Boolean favorite;
    public final PlayerFragment fragment;

    public PendingAction(Boolean favorite, int kind, PlayerFragment fragment) {
        this.favorite = favorite;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without an activity the fragment has no context for the toast, so the result is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        int message = R.string.favorite_failed;
        if (favorite != null) {
            // ToggleStateTask runs inline here, so the mark has changed before the toast appears.
            new ToggleStateTask(fragment, favorite, 1).run();
            message = favorite ? R.string.favorite_added : R.string.favorite_removed;
        }
        Toast.makeText(fragment.requireContext(), fragment.getString(message), Toast.LENGTH_SHORT).show();
    }
}
