/*
 * Routes remote-control key events to one of several handlers, chosen by the integer variant given
 * at construction, and applies them to an owner cast to either PlayerFragment or MultiScreenState.
 * Each handler is a small state machine over timestamps and flags stored on the owner. A key down
 * stamps the press time, later repeats compare elapsed time against the owner's long press
 * threshold, and the matching key up reads and clears that state to choose between a short press,
 * a double click and an already handled long press. Because key up relies on fields written by key
 * down, both events of a press must reach the same owner in order. Variants 0 and 2 to 4 handle
 * only Back, Escape and the left key; variant 1 drives playback, seeking, channel switching,
 * favorites and the category panel; every other value drives the multi-screen grid and its channel
 * selector.
 */
package app.iptv.ui;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flutteriptv.flutter_iptv.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Key listener shared by the player and multi-screen fragments; {@code variant} selects which handler runs.
 */
public final class KeyDispatcher implements View.OnKeyListener {
    /**
     * Picks the branch in onKey. Values 0 to 4 cast owner to PlayerFragment and any other value
     * casts it to MultiScreenState, so pairing a variant with the wrong owner type throws
     * ClassCastException on the first key event rather than at construction.
     */
    public final int variant;
    /**
     * Holds every piece of mutable key state (press times, long-press flags, seek speed, panel
     * visibility). This listener keeps only these two final fields, so listeners sharing one owner
     * see and change the same flags.
     */
    public final V.q owner;

    /**
     * Stores the pair without checking it; whether variant and owner fit together is only tested
     * by the cast in onKey when a key arrives.
     */
    public KeyDispatcher(int variant, V.q owner) {
        this.variant = variant;
        this.owner = owner;
    }

    /**
     * On key down, Back or Escape calls handleBack, and the left key calls it only while
     * leftSeeking is false; both are consumed. On left key up it clears leftSeeking and
     * leftKeyDownTime so the next press starts with no seek state. Any other key or action returns
     * false so the event keeps travelling through normal view handling.
     */
    private boolean handleOverlayKey(View view, int keyCode, KeyEvent event) {
            PlayerFragment fragment = (PlayerFragment) owner;
            if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                if (keyCode != android.view.KeyEvent.KEYCODE_BACK && keyCode != android.view.KeyEvent.KEYCODE_ESCAPE) {
                    // The left key returns true even when leftSeeking is set and handleBack is
                    // skipped, so a held key during a seek is still consumed here.
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (!fragment.leftSeeking) {
                            fragment.handleBack();
                        }
                        return true;
                    }
                } else {
                    fragment.handleBack();
                    return true;
                }
            } else if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
                // The release resets the same two fields that variant 1's key-down logic reads, so
                // a later press in either handler does not inherit a stale seek or timestamp.
                if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                    fragment.leftSeeking = false;
                    fragment.leftKeyDownTime = 0L;
                    return true;
                }
            }
            return false;
        
    }

    /**
     * Reached through variant 3. Its checks match handleOverlayKey step for step, so changing one
     * of them alone makes variants 2 and 3 behave differently.
     */
    private boolean handleOverlayKeyAlt(View view, int keyCode, KeyEvent event) {
            PlayerFragment fragment = (PlayerFragment) owner;
            if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                if (keyCode != android.view.KeyEvent.KEYCODE_BACK && keyCode != android.view.KeyEvent.KEYCODE_ESCAPE) {
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (!fragment.leftSeeking) {
                            fragment.handleBack();
                        }
                        return true;
                    }
                } else {
                    fragment.handleBack();
                    return true;
                }
            } else if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                    fragment.leftSeeking = false;
                    fragment.leftKeyDownTime = 0L;
                    return true;
                }
            }
            return false;
        
    }

    /**
     * Reached through variant 4 and kept step for step the same as handleOverlayKey and
     * handleOverlayKeyAlt; any change in behavior has to be made in each of the three to keep
     * variants 2 to 4 alike.
     */
    private boolean handleOverlayKeyFallback(View view, int keyCode, KeyEvent event) {
            PlayerFragment fragment = (PlayerFragment) owner;
            if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                if (keyCode != android.view.KeyEvent.KEYCODE_BACK && keyCode != android.view.KeyEvent.KEYCODE_ESCAPE) {
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (!fragment.leftSeeking) {
                            fragment.handleBack();
                        }
                        return true;
                    }
                } else {
                    fragment.handleBack();
                    return true;
                }
            } else if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                    fragment.leftSeeking = false;
                    fragment.leftKeyDownTime = 0L;
                    return true;
                }
            }
            return false;
        
    }

    /**
     * Dispatches on variant. The boolean goes back to Android's key dispatch: true consumes the
     * event, false lets it continue to default handling, such as focus movement for arrow keys or
     * the system volume for volume keys.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (variant) {
            // Unlike variants 2 to 4, left key down here calls handleBack without looking at
            // leftSeeking; only the key-up reset touches seek state.
            case 0: {
                PlayerFragment fragment = (PlayerFragment) owner;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            fragment.handleBack();
                            return true;
                        }
                    } else {
                        fragment.handleBack();
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        fragment.leftSeeking = false;
                        fragment.leftKeyDownTime = 0L;
                        return true;
                    }
                }
                return false;
            }

            // Every timer in this branch starts on the key down whose repeat count is 0 and is
            // reset to 0 on key up. A key up whose key down was never recorded therefore sees a
            // stored time of 0, fails the "> 0" tests and performs no short-press action.
            case 1: {
                final PlayerFragment fragment = (PlayerFragment) owner;
                String tag = fragment.tag;
                // Read once per event; every long-press test in both the key-down and key-up
                // switches compares against this copy.
                long longPressThreshold = fragment.longPressThreshold;
                int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    Log.d(tag, "handleKeyDown: keyCode=" + keyCode + ", categoryPanelVisible=" + fragment.categoryPanelVisible + ", isDlnaMode=" + fragment.isDlnaMode + ", progressBarHasFocus=" + fragment.progressBar.hasFocus());
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_ESCAPE:
                            // Back first leaves seek mode and keeps the overlay shown.
                            if (fragment.seekMode) {
                                fragment.seekMode = false;
                                fragment.showOverlay();
                                return true;
                            }
                            fragment.handleBack();
                            return true;

                        // Shows the overlay first, then calls l() on the player when j() returns
                        // true and m() otherwise. With no player only the overlay appears, and the
                        // key is consumed in both cases.
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                            fragment.showOverlay();
                            M0.e_2 player = fragment.player;
                            if (player != null) {
                                if (player.j()) {
                                    player.l();
                                    return true;
                                }
                                player.m();
                            }
                            return true;
                        }

                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Long press is reported to the listener; short press and double click are handled on key up.
                            if (fragment.categoryPanelVisible || fragment.okLongPressed) {
                                return true;
                            }
                            // Repeat count 0 marks the physical press. This timestamp is what both
                            // the repeat test below and the key-up short-press test measure from,
                            // and okLongPressed is cleared so a new hold can fire again.
                            if (event.getRepeatCount() == 0) {
                                fragment.okKeyDownTime = System.currentTimeMillis();
                                fragment.okLongPressed = false;
                            }
                            // Example with a 500 ms threshold: a repeat at 400 ms does nothing,
                            // the first repeat at or after 500 ms sets okLongPressed and notifies,
                            // and all later repeats hit the early return above.
                            if (event.getRepeatCount() > 0 && !fragment.okLongPressed) {
                                long pressDuration = System.currentTimeMillis() - fragment.okKeyDownTime;
                                if (pressDuration >= longPressThreshold) {
                                    fragment.okLongPressed = true;
                                    // In DLNA mode or with no channel URLs the listener is not
                                    // called, but okLongPressed has already been set, so the key
                                    // up still treats the press as long and neither toggles
                                    // playback nor checks for a double click.
                                    if (!fragment.isDlnaMode && !fragment.channelUrls.isEmpty()) {
                                        ChannelChangeListener channelChangeListener = fragment.channelChangeListener;
                                        if (channelChangeListener != null) {
                                            channelChangeListener.onOkLongPress(fragment.currentIndex, fragment.currentSourceIndex);
                                        }
                                    }
                                }
                            }
                            return true;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                            // With the category panel open this branch returns false without
                            // timing anything, leaving vertical navigation to the panel's own
                            // views.
                            if (!fragment.categoryPanelVisible) {
                                if (fragment.isDlnaMode) {
                                    fragment.showOverlay();
                                    return true;
                                }
                                // After a long press has switched category, later repeats of the
                                // same hold are consumed and do not switch again.
                                if (fragment.channelDownLongPressed) {
                                    return true;
                                }
                                if (event.getRepeatCount() == 0) {
                                    fragment.channelDownKeyDownTime = System.currentTimeMillis();
                                    fragment.channelDownLongPressed = false;
                                    Log.d(tag, "Channel DOWN key down, start timing");
                                }
                                // On the first key down this difference is about 0 because the
                                // time was just stamped; it only matters on repeats.
                                long channelDownPressDuration = System.currentTimeMillis() - fragment.channelDownKeyDownTime;
                                // Long press fires on a key repeat; short press is handled on key up.
                                if (event.getRepeatCount() > 0 && !fragment.channelDownLongPressed && channelDownPressDuration >= longPressThreshold) {
                                    Log.d(tag, "Channel DOWN long press detected, pressDuration=" + channelDownPressDuration);
                                    // With one category or none, no switch happens and
                                    // channelDownLongPressed stays false; the event returns false,
                                    // and on key up the elapsed time is past the threshold, so the
                                    // channel does not change either.
                                    if (fragment.categories.size() > 1) {
                                        fragment.channelDownLongPressed = true;
                                        // +1 moves to the next category; the up-key branch passes
                                        // -1.
                                        fragment.switchCategory(1);
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }

                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_CHANNEL_UP: {
                            // Same rules as the down branch but with its own timestamp and flag,
                            // so the two directions keep separate timers.
                            if (!fragment.categoryPanelVisible) {
                                if (fragment.isDlnaMode) {
                                    fragment.showOverlay();
                                    return true;
                                }
                                if (fragment.channelUpLongPressed) {
                                    return true;
                                }
                                if (event.getRepeatCount() == 0) {
                                    fragment.channelUpKeyDownTime = System.currentTimeMillis();
                                    fragment.channelUpLongPressed = false;
                                    Log.d(tag, "Channel UP key down, start timing");
                                }
                                long channelUpPressDuration = System.currentTimeMillis() - fragment.channelUpKeyDownTime;
                                // Example with a 500 ms threshold: a repeat at 520 ms with at
                                // least two categories sets channelUpLongPressed and switches one
                                // category back; the release then skips the previous-channel
                                // action.
                                if (event.getRepeatCount() > 0 && !fragment.channelUpLongPressed && channelUpPressDuration >= longPressThreshold) {
                                    Log.d(tag, "Channel UP long press detected, pressDuration=" + channelUpPressDuration);
                                    if (fragment.categories.size() > 1) {
                                        fragment.channelUpLongPressed = true;
                                        fragment.switchCategory(-1);
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }

                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            // In DLNA mode the left key never seeks or times a hold; each key
                            // down, repeats included, shows the overlay and calls n() on the
                            // player.
                            if (fragment.isDlnaMode) {
                                fragment.showOverlay();
                                M0.e_2 player = fragment.player;
                                if (player != null) {
                                    player.n();
                                }
                                return true;
                            }
                            // While held, keep seeking back and speed up on each repeat.
                            if (fragment.leftSeeking) {
                                View progressView = fragment.progressContainer;
                                // Repeats while the progress bar is hidden are consumed but
                                // neither seek nor raise the speed; acceleration resumes where it
                                // was once the bar is visible again.
                                if (progressView.getVisibility() == View.VISIBLE) {
                                    // Speed rises by 0.05 per repeat from 1.0 and is capped at
                                    // 5.2, which is reached after about 84 repeats. The same
                                    // seekSpeed field is shared with the right key.
                                    fragment.seekSpeed += 0.05f;
                                    if (fragment.seekSpeed > 5.2f) {
                                        fragment.seekSpeed = 5.2f;
                                    }
                                    // The product is cast to long, so fractions of a millisecond
                                    // are dropped. Example with a 10 s step: speed 1.05 gives 10
                                    // 500 ms, speed 2.0 gives 20 000 ms.
                                    long seekTime = (long) (fragment.seekStepSeconds * 1000 * fragment.seekSpeed);
                                    i0.E_2 playbackEngine = fragment.player;
                                    if (playbackEngine != null) {
                                        long currentPosition = playbackEngine.D();
                                        // Clamped at 0 so a held key near the start lands on the
                                        // beginning instead of handing q a negative position.
                                        // Example: at 4 000 ms with a 10 500 ms jump the target
                                        // becomes 0.
                                        long newPosition = currentPosition - seekTime;
                                        if (newPosition < 0) {
                                            newPosition = 0;
                                        }
                                        playbackEngine.q(newPosition, 5);
                                        Log.d(tag, "持续快退 (" + String.format("%.1f", fragment.seekSpeed) + "x): " + PlayerFragment.formatTime(currentPosition) + " -> " + PlayerFragment.formatTime(newPosition) + " (-" + (seekTime / 1000) + "s)");
                                    }
                                    fragment.showOverlay();
                                }
                                return true;
                            }
                            // Checked after the seeking branch, so a seek that is already running
                            // keeps going even if the panel opens; otherwise left on the open
                            // panel returns false for the panel's views.
                            if (fragment.categoryPanelVisible) {
                                return false;
                            }
                            // A fresh press clears leftSeeking and resets the speed to 1.0, so
                            // each hold starts its acceleration again from the bottom.
                            if (event.getRepeatCount() == 0) {
                                fragment.leftKeyDownTime = System.currentTimeMillis();
                                fragment.leftSeeking = false;
                                fragment.seekSpeed = 1.0f;
                                Log.d(tag, "左键按下，开始计时");
                            }
                            long pressDuration2 = System.currentTimeMillis() - fragment.leftKeyDownTime;
                            // The first repeat at or past the threshold starts seek mode and jumps
                            // one unscaled step; from the next repeat on, the leftSeeking branch
                            // above takes over and accelerates.
                            if (event.getRepeatCount() > 0 && !fragment.leftSeeking && pressDuration2 >= longPressThreshold) {
                                Log.d(tag, "检测到左键长按，pressDuration=" + pressDuration2 + ", progressVisible=" + (fragment.progressContainer.getVisibility() == View.VISIBLE));
                                View view2 = fragment.progressContainer;
                                // With the progress bar hidden the hold is logged and consumed,
                                // but leftSeeking stays false, so every later repeat comes back to
                                // this test and logs again until the bar appears or the key is
                                // released.
                                if (view2.getVisibility() == View.VISIBLE) {
                                    fragment.leftSeeking = true;
                                    // seekMode set here is what the first Back press clears, so a
                                    // Back during or after a seek first leaves seek mode.
                                    fragment.seekMode = true;
                                    fragment.seekSpeed = 1.0f;
                                    i0.E_2 playbackEngine2 = fragment.player;
                                    if (playbackEngine2 != null) {
                                        long currentPosition2 = playbackEngine2.D();
                                        // The first seek step is seekStepSeconds converted to
                                        // milliseconds at speed 1.0, for example 10 s gives 10 000
                                        // ms, clamped at 0 like the repeats.
                                        long newPosition2 = currentPosition2 - (fragment.seekStepSeconds * 1000);
                                        if (newPosition2 < 0) {
                                            newPosition2 = 0;
                                        }
                                        playbackEngine2.q(newPosition2, 5);
                                        Log.d(tag, "长按左键快退: " + PlayerFragment.formatTime(currentPosition2) + " -> " + PlayerFragment.formatTime(newPosition2) + " (-" + fragment.seekStepSeconds + "s)");
                                    }
                                    fragment.showOverlay();
                                    return true;
                                }
                                Log.d(tag, "进度条不可见，无法快退");
                                return true;
                            }
                            // Repeats that have not reached the threshold, and the first key down,
                            // are consumed here; the short-press action is chosen on key up.
                            return true;
                        }

                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // In DLNA mode the right key calls o() on the player on every key down
                            // instead of seeking.
                            if (fragment.isDlnaMode) {
                                fragment.showOverlay();
                                M0.e_2 player = fragment.player;
                                if (player != null) {
                                    player.o();
                                }
                                return true;
                            }
                            // While held, keep seeking forward and speed up on each repeat.
                            if (fragment.rightSeeking) {
                                View progressView = fragment.progressContainer;
                                if (progressView.getVisibility() == View.VISIBLE) {
                                    // Forward acceleration is 0.1 per repeat with a cap of 1.2, so
                                    // it tops out after two repeats: 1.0, 1.1, 1.2. With a 10 s
                                    // step each later repeat then moves 12 000 ms.
                                    fragment.seekSpeed += 0.1f;
                                    if (fragment.seekSpeed > 1.2f) {
                                        fragment.seekSpeed = 1.2f;
                                    }
                                    long seekTime = (long) (fragment.seekStepSeconds * 1000 * fragment.seekSpeed);
                                    i0.E_2 playbackEngine = fragment.player;
                                    if (playbackEngine != null) {
                                        long currentPosition = playbackEngine.D();
                                        long duration = playbackEngine.I();
                                        // The forward target is clamped to the value read into
                                        // duration. Example: position 3 595 000, jump 12 000 and
                                        // duration 3 600 000 give 3 600 000.
                                        long newPosition = currentPosition + seekTime;
                                        if (newPosition > duration) {
                                            newPosition = duration;
                                        }
                                        playbackEngine.q(newPosition, 5);
                                        Log.d(tag, "持续快进 (" + String.format("%.1f", fragment.seekSpeed) + "x): " + PlayerFragment.formatTime(currentPosition) + " -> " + PlayerFragment.formatTime(newPosition) + " (+" + (seekTime / 1000) + "s)");
                                    }
                                    fragment.showOverlay();
                                }
                                return true;
                            }
                            if (fragment.categoryPanelVisible) {
                                return false;
                            }
                            // A fresh press clears rightSeeking and resets seekSpeed to 1.0; since
                            // the speed is shared, this also wipes any speed left over from the
                            // left key.
                            if (event.getRepeatCount() == 0) {
                                fragment.rightKeyDownTime = System.currentTimeMillis();
                                fragment.rightSeeking = false;
                                fragment.seekSpeed = 1.0f;
                                Log.d(tag, "右键按下，开始计时");
                            }
                            long pressDuration3 = System.currentTimeMillis() - fragment.rightKeyDownTime;
                            // Same threshold rule as the left key, using rightKeyDownTime and
                            // rightSeeking as its own state, and it sets the shared seekMode flag
                            // that Back clears.
                            if (event.getRepeatCount() > 0 && !fragment.rightSeeking && pressDuration3 >= longPressThreshold) {
                                Log.d(tag, "检测到右键长按，pressDuration=" + pressDuration3 + ", progressVisible=" + (fragment.progressContainer.getVisibility() == View.VISIBLE));
                                View view3 = fragment.progressContainer;
                                if (view3.getVisibility() == View.VISIBLE) {
                                    fragment.rightSeeking = true;
                                    fragment.seekMode = true;
                                    fragment.seekSpeed = 1.0f;
                                    i0.E_2 playbackEngine2 = fragment.player;
                                    if (playbackEngine2 != null) {
                                        long currentPosition2 = playbackEngine2.D();
                                        long duration2 = playbackEngine2.I();
                                        // The first forward step is one unscaled seekStepSeconds
                                        // in milliseconds, clamped to duration just like the
                                        // accelerated repeats.
                                        long newPosition2 = currentPosition2 + (fragment.seekStepSeconds * 1000);
                                        if (newPosition2 > duration2) {
                                            newPosition2 = duration2;
                                        }
                                        playbackEngine2.q(newPosition2, 5);
                                        Log.d(tag, "长按右键快进: " + PlayerFragment.formatTime(currentPosition2) + " -> " + PlayerFragment.formatTime(newPosition2) + " (+" + fragment.seekStepSeconds + "s)");
                                    }
                                    fragment.showOverlay();
                                    return true;
                                }
                                Log.d(tag, "进度条不可见，无法快进");
                                return true;
                            }
                            // Short press is handled on key up.
                            return true;
                        }

                        default:
                            // Any other key shows the overlay unless the category panel is open,
                            // and always returns false so keys such as volume still get their
                            // default handling.
                            if (!fragment.categoryPanelVisible) {
                                fragment.showOverlay();
                            }
                            return false;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    // Read per key up; the left-key double click uses doubleClickInterval, while
                    // the OK key compares against okDoubleClickInterval.
                    final long doubleClickInterval = fragment.doubleClickInterval;
                    Handler handler = fragment.handler;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER: {
                            // okLongPressed is read and cleared before any early return, so every
                            // release leaves the next press free to fire its own long press.
                            final boolean wasOkLongPressed = fragment.okLongPressed;
                            fragment.okLongPressed = false;
                            if (wasOkLongPressed) {
                                fragment.okKeyDownTime = 0;
                                return true;
                            }
                            // A release while the panel is open only resets the timer, so OK on
                            // the panel neither toggles playback nor starts a double click.
                            if (fragment.categoryPanelVisible) {
                                fragment.okKeyDownTime = 0;
                                return true;
                            }
                            long centerkeyPressDuration = System.currentTimeMillis() - fragment.okKeyDownTime;
                            // okKeyDownTime > 0 excludes a release with no recorded press, such as
                            // one whose key down came while the panel was visible and returned
                            // early before stamping the time.
                            if (fragment.okKeyDownTime > 0 && centerkeyPressDuration < longPressThreshold) {
                                // A second short press within the interval toggles the favorite; a single one toggles playback.
                                long okUpTime = System.currentTimeMillis();
                                long lastOkPressTime = fragment.lastOkPressTime;
                                long timeSinceLastOkPress = okUpTime - lastOkPressTime;
                                Log.d(tag, "OK key up: pressDuration=" + centerkeyPressDuration + ", timeSinceLastOk=" + timeSinceLastOkPress + ", lastOkPressTime=" + lastOkPressTime);
                                // Example with a 300 ms interval: a first short press released at
                                // t=1000 stores 1000 and toggles playback; a second released at
                                // t=1200 gives 200 < 300, so the favorite toggles and
                                // lastOkPressTime returns to 0, making a third press start a new
                                // pair. The first press's playback toggle stays in effect.
                                if (fragment.lastOkPressTime > 0 && timeSinceLastOkPress < fragment.okDoubleClickInterval) {
                                    Log.d(tag, "Double click detected, toggling favorite");
                                    Log.d(tag, "toggleFavorite called: currentIndex=" + fragment.currentIndex + ", isDlnaMode=" + fragment.isDlnaMode);
                                    // A negative currentIndex or DLNA mode skips the favorite
                                    // request but still consumes the press and resets the
                                    // double-click timer below.
                                    if (fragment.currentIndex < 0 || fragment.isDlnaMode) {
                                        Log.d(tag, "toggleFavorite: skipped - invalid index or DLNA mode");
                                    } else {
                                        // The request is sent only when the object from e() is a
                                        // MainActivity; anything else, including null, is logged
                                        // as a null activity and nothing is sent.
                                        V.v_2 host = fragment.e();
                                        MainActivity mainActivity = null;
                                        if (host instanceof MainActivity) {
                                            mainActivity = (MainActivity) host;
                                        }
                                        if (mainActivity == null) {
                                            Log.e(tag, "toggleFavorite: activity is null");
                                        } else {
                                            Log.d(tag, "toggleFavorite: calling MainActivity.toggleFavorite");
                                            int channelId = fragment.currentIndex;
                                            // ChannelCallback receives the outcome. When the
                                            // activity has no player method channel it is invoked
                                            // right away with null, so the callback runs on both
                                            // paths.
                                            ChannelCallback callback = new ChannelCallback(fragment, mainActivity);
                                            String activityTag = mainActivity.TAG;
                                            Log.d(activityTag, "toggleFavorite: channelIndex=" + channelId + ", playerMethodChannel=" + (mainActivity.playerMethodChannel != null));
                                            M.m_2 methodChannel = mainActivity.playerMethodChannel;
                                            if (methodChannel == null) {
                                                Log.e(activityTag, "toggleFavorite: playerMethodChannel is null");
                                                callback.invoke(null);
                                            } else {
                                                // The call carries one argument, the current channel
                                                // index under the key channelIndex, and its reply is
                                                // routed through ToggleResultCallback, built with
                                                // the activity, 3 and the callback.
                                                methodChannel.o("toggleFavorite", MapsKt.mapOf(new Pair("channelIndex", channelId)), new ToggleResultCallback(mainActivity, 3, callback));
                                            }
                                        }
                                    }
                                    fragment.lastOkPressTime = 0;
                                } else {
                                    // A single short press records its release time for the next
                                    // comparison and toggles playback at once, without waiting to
                                    // see whether a second press follows.
                                    fragment.lastOkPressTime = okUpTime;
                                    fragment.showOverlay();
                                    M0.e_2 player = fragment.player;
                                    if (player != null) {
                                        if (player.j()) {
                                            player.l();
                                        } else {
                                            player.m();
                                        }
                                    }
                                }
                            }
                            // Cleared on every path that gets here, so a later release cannot
                            // measure against this press.
                            fragment.okKeyDownTime = 0;
                            return true;
                        }

                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            // Seeking is stopped and the shared speed reset before any other test,
                            // so releasing left always ends acceleration whatever mode is active.
                            boolean wasLeftSeeking = fragment.leftSeeking;
                            fragment.leftSeeking = false;
                            fragment.seekSpeed = 1.0f;
                            
                            // A release that ends a long-press seek is not also treated as a short
                            // press or as half of a double click.
                            if (wasLeftSeeking) {
                                fragment.leftKeyDownTime = 0;
                                Log.d(tag, "左键松开，重置速度倍数");
                                return true;
                            }
                            
                            if (fragment.isDlnaMode) {
                                fragment.leftKeyDownTime = 0;
                                return true;
                            }
                            
                            if (fragment.categoryPanelVisible) {
                                fragment.leftKeyDownTime = 0;
                                return true;
                            }
                            
                            long leftkeyTotalPressDuration = System.currentTimeMillis() - fragment.leftKeyDownTime;
                            // Example with a 500 ms threshold: a tap held 120 ms counts as short;
                            // a 700 ms hold that never entered seek mode, for example with the
                            // progress bar hidden, does nothing on release.
                            if (fragment.leftKeyDownTime > 0 && leftkeyTotalPressDuration < longPressThreshold) {
                                long now = System.currentTimeMillis();
                                long timeSinceLastLeft = now - fragment.lastLeftPressTime;
                                Log.d(tag, "Left key up: pressDuration=" + leftkeyTotalPressDuration + ", timeSinceLastLeft=" + timeSinceLastLeft);
                                
                                // A second short press within the interval opens the category panel.
                                if (fragment.lastLeftPressTime > 0 && timeSinceLastLeft < doubleClickInterval) {
                                    Log.d(tag, "Double click left detected, showing category panel");
                                    // The single-tap task queued by the first tap is cancelled so
                                    // only the panel opens and the first tap's own action never
                                    // runs.
                                    if (fragment.pendingLeftClick != null) {
                                        handler.removeCallbacks(fragment.pendingLeftClick);
                                    }
                                    fragment.pendingLeftClick = null;
                                    
                                    ArrayList categoryItems = fragment.categories;
                                    // These flags are set before the views change; other branches
                                    // of this listener test categoryPanelVisible to route keys to
                                    // the panel and to skip playback actions.
                                    fragment.categoryPanelVisible = true;
                                    fragment.channelListVisible = false;
                                    
                                    View categoryPanel = fragment.categoryPanel;
                                    categoryPanel.setVisibility(View.VISIBLE);
                                    View channelListContainer = fragment.channelListContainer;
                                    channelListContainer.setVisibility(View.GONE);
                                    
                                    // Category of the current channel; an empty group uses the fallback label.
                                    String currentCategory = null;
                                    // The bounds check protects channelGroups; with an
                                    // out-of-range currentIndex, currentCategory stays null and
                                    // the panel opens with no category selected.
                                    if (fragment.currentIndex >= 0 && fragment.currentIndex < fragment.channelGroups.size()) {
                                        CharSequence group = (CharSequence) fragment.channelGroups.get(fragment.currentIndex);
                                        // An empty group name is replaced by the group_ungrouped
                                        // string so it can compare equal to a category item
                                        // carrying that label.
                                        currentCategory = (String) (group.length() == 0 ? fragment.o(R.string.group_ungrouped) : group);
                                    }
                                    
                                    int currentCategoryIndex = -1;
                                    if (currentCategory != null) {
                                        int i = 0;
                                        // Linear search by name; if two CategoryItem entries share
                                        // a name, the first one wins.
                                        for (Object category : categoryItems) {
                                            if (((CategoryItem) category).name.equals(currentCategory)) {
                                                currentCategoryIndex = i;
                                                break;
                                            }
                                            i = i + 1;
                                        }
                                    }
                                    
                                    // With a match, the category is selected and scrolled to, the
                                    // channel list title set, and the channel list rebuilt for
                                    // that category alongside the panel.
                                    if (currentCategoryIndex >= 0) {
                                        fragment.selectedCategoryIndex = currentCategoryIndex;
                                        RecyclerView categoryList = fragment.categoryList;
                                        u1.w_2 categoryAdapter = categoryList.getAdapter();
                                        if (categoryAdapter != null) {
                                            categoryAdapter.b();
                                        }
                                        RecyclerView categoryList2 = fragment.categoryList;
                                        categoryList2.Z(currentCategoryIndex);
                                        fragment.selectedCategoryIndex = currentCategoryIndex;
                                        CategoryItem currentCategoryItem = (CategoryItem) categoryItems.get(currentCategoryIndex);
                                        TextView channelListTitle = fragment.channelListTitle;
                                        channelListTitle.setText(currentCategoryItem.name);
                                        
                                        RecyclerView categoryList3 = fragment.categoryList;
                                        u1.w_2 categoryAdapter2 = categoryList3.getAdapter();
                                        if (categoryAdapter2 != null) {
                                            categoryAdapter2.b();
                                        }
                                        // Channels of the selected category.
                                        ArrayList<ChannelItem> channels = new ArrayList<>();
                                        // The same fallback label used above, so channels with an
                                        // empty group are listed under the category that matched
                                        // it.
                                        String allLabel = fragment.o(R.string.group_ungrouped);
                                        int selectedChannelIndex = -1;
                                        int i2 = 0;
                                        int size = fragment.channelGroups.size();
                                        // Scans all channels in order and keeps only those in the
                                        // chosen category. j is the global channel index stored in
                                        // each item, while i2 counts matches and becomes the
                                        // position within the filtered list. Example: groups
                                        // [News, Sports, News] with current index 2 and category
                                        // News give items for 0 and 2 and a selected position of
                                        // 1.
                                        for (int j = 0; j < size; j++) {
                                            CharSequence group = (CharSequence) fragment.channelGroups.get(j);
                                            String categoryName = (String) (group.length() == 0 ? allLabel : group);
                                            if (categoryName.equals(currentCategoryItem.name)) {
                                                boolean isCurrentChannel = (j == fragment.currentIndex);
                                                if (isCurrentChannel) {
                                                    selectedChannelIndex = i2;
                                                }
                                                List channelNames = fragment.channelNames;
                                                String channelName;
                                                // When channelNames is shorter than channelGroups, a
                                                // missing name becomes "Channel " plus the global
                                                // index, for example "Channel 7".
                                                if (j < 0 || j >= channelNames.size()) {
                                                    channelName = "Channel " + j;
                                                } else {
                                                    channelName = (String) channelNames.get(j);
                                                }
                                                channels.add(new ChannelItem(j, channelName, isCurrentChannel));
                                                i2 = i2 + 1;
                                            }
                                        }
                                        RecyclerView channelListRecycler = fragment.channelList;
                                        // A new ChannelAdapter is built on every open, so the list
                                        // always reflects the current channel's mark from
                                        // isCurrentChannel.
                                        channelListRecycler.setAdapter(new ChannelAdapter(channels, fragment, 1));
                                        View channelListContainer2 = fragment.channelListContainer;
                                        channelListContainer2.setVisibility(View.VISIBLE);
                                        fragment.channelListVisible = true;
                                        
                                        // Scroll to the current channel.
                                        final int channelIndexToScroll = selectedChannelIndex >= 0 ? selectedChannelIndex : 0;
                                        View channelList = fragment.channelList;
                                        channelList.post(new ChannelScrollTask(fragment, channelIndexToScroll, 1));
                                    } else {
                                        // With no matching category nothing is selected, the
                                        // channel list stays hidden, and a DeferredTask built with
                                        // 8 is posted to the category list.
                                        fragment.selectedCategoryIndex = -1;
                                        RecyclerView categoryList = fragment.categoryList;
                                        u1.w_2 categoryAdapter = categoryList.getAdapter();
                                        if (categoryAdapter != null) {
                                            categoryAdapter.b();
                                        }
                                        View categoryList4 = fragment.categoryList;
                                        categoryList4.post(new DeferredTask(fragment, 8));
                                    }
                                    
                                    // The pending autoHideTask is removed from the handler, so it
                                    // does not run while the panel has just been opened.
                                    if (fragment.autoHideTask != null) {
                                        handler.removeCallbacks(fragment.autoHideTask);
                                    }
                                    
                                    // Reset so a third quick tap starts a new pair instead of
                                    // counting as a second double click.
                                    fragment.lastLeftPressTime = 0;
                                } else {
                                    // First short press: run the single-press task unless a second press follows.
                                    fragment.lastLeftPressTime = now;
                                    // Any earlier pending task is removed before a new one is
                                    // stored, so at most one single-tap task is queued at a time.
                                    if (fragment.pendingLeftClick != null) {
                                        handler.removeCallbacks(fragment.pendingLeftClick);
                                    }
                                    // The field is assigned inside the call so the same
                                    // DeferredTask instance can be cancelled by a second tap;
                                    // unless cancelled, it runs after doubleClickInterval.
                                    handler.postDelayed(fragment.pendingLeftClick = new DeferredTask(fragment, 0), doubleClickInterval);
                                }
                            }
                            fragment.leftKeyDownTime = 0;
                            return true;
                        }
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // As with left, the seek flag and shared speed are reset before any
                            // other test, so every release ends acceleration.
                            boolean wasRightSeeking = fragment.rightSeeking;
                            fragment.rightSeeking = false;
                            fragment.seekSpeed = 1.0f;
                            
                            if (wasRightSeeking) {
                                fragment.rightKeyDownTime = 0;
                                Log.d(tag, "右键松开，重置速度倍数");
                                return true;
                            }
                            
                            if (fragment.isDlnaMode) {
                                fragment.rightKeyDownTime = 0;
                                return true;
                            }
                            
                            if (fragment.categoryPanelVisible) {
                                fragment.rightKeyDownTime = 0;
                                return true;
                            }
                            
                            long rightkeyTotalPressDuration = System.currentTimeMillis() - fragment.rightKeyDownTime;
                            // A short right press seeks one unscaled step forward, and only while
                            // the progress bar is visible; otherwise the release is consumed with
                            // no effect.
                            if (fragment.rightKeyDownTime > 0 && rightkeyTotalPressDuration < longPressThreshold) {
                                Log.d(tag, "Right key short press, seek forward");
                                if (fragment.progressContainer.getVisibility() == View.VISIBLE) {
                                    i0.E_2 playbackEngine = fragment.player;
                                    if (playbackEngine != null) {
                                        long currentPosition = playbackEngine.D();
                                        long duration = playbackEngine.I();
                                        // Example: position 3 595 000 with a 10 s step and a
                                        // duration of 3 600 000 gives 3 605 000, which is clamped
                                        // to 3 600 000.
                                        long newPosition = currentPosition + fragment.seekStepSeconds * 1000;
                                        if (newPosition > duration) {
                                            newPosition = duration;
                                        }
                                        playbackEngine.q(newPosition, 5);
                                        Log.d(tag, "短按右键快进: " + PlayerFragment.formatTime(currentPosition) + " -> " + PlayerFragment.formatTime(newPosition) + " (+" + fragment.seekStepSeconds + "s)");
                                    }
                                    fragment.showOverlay();
                                }
                            }
                            fragment.rightKeyDownTime = 0;
                            return true;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                            // Read and cleared first, so the long-press flag never outlives this
                            // release even if a later test returns early.
                            boolean channelDownHandled = fragment.channelDownLongPressed;
                            fragment.channelDownLongPressed = false;
                            
                            if (channelDownHandled) {
                                fragment.channelDownKeyDownTime = 0;
                                Log.d(tag, "Channel DOWN long press handled, skip short press");
                                return true;
                            }
                            
                            if (fragment.categoryPanelVisible) {
                                fragment.channelDownKeyDownTime = 0;
                                return true;
                            }
                            
                            if (fragment.isDlnaMode) {
                                fragment.channelDownKeyDownTime = 0;
                                return true;
                            }
                            
                            long channelDownTotalPressDuration = System.currentTimeMillis() - fragment.channelDownKeyDownTime;
                            // Only a recorded press shorter than the threshold changes channel; a
                            // hold that ran past it without switching category does nothing on
                            // release.
                            if (fragment.channelDownKeyDownTime > 0 && channelDownTotalPressDuration < longPressThreshold) {
                                Log.d(tag, "Channel DOWN short press, next channel");
                                if (!fragment.channelUrls.isEmpty()) {
                                    // Wraps from the last channel to the first: with 5 URLs, index
                                    // 4 goes to 0 and index 2 goes to 3. A negative currentIndex
                                    // goes to 0.
                                    int nextIndex = fragment.currentIndex < fragment.channelUrls.size() - 1 ? fragment.currentIndex + 1 : 0;
                                    fragment.playChannel(nextIndex);
                                }
                            }
                            fragment.channelDownKeyDownTime = 0;
                            return true;
                        }

                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_CHANNEL_UP: {
                            boolean channelUpHandled = fragment.channelUpLongPressed;
                            fragment.channelUpLongPressed = false;
                            
                            if (channelUpHandled) {
                                fragment.channelUpKeyDownTime = 0;
                                Log.d(tag, "Channel UP long press handled, skip short press");
                                return true;
                            }
                            
                            if (fragment.categoryPanelVisible) {
                                fragment.channelUpKeyDownTime = 0;
                                return true;
                            }
                            
                            if (fragment.isDlnaMode) {
                                fragment.channelUpKeyDownTime = 0;
                                return true;
                            }
                            
                            long channelUpTotalPressDuration = System.currentTimeMillis() - fragment.channelUpKeyDownTime;
                            if (fragment.channelUpKeyDownTime > 0 && channelUpTotalPressDuration < longPressThreshold) {
                                Log.d(tag, "Channel UP short press, previous channel");
                                if (!fragment.channelUrls.isEmpty()) {
                                    // Wraps backward from the first channel to the last: with 5
                                    // URLs, index 0 goes to 4 and index 3 goes to 2. A negative
                                    // currentIndex also goes to 4.
                                    int prevIndex = fragment.currentIndex > 0 ? fragment.currentIndex - 1 : fragment.channelUrls.size() - 1;
                                    fragment.playChannel(prevIndex);
                                }
                            }
                            fragment.channelUpKeyDownTime = 0;
                            return true;
                        }
                        default:
                            return false;
                    }
                }
                return false;
            }

            // Variants 2 to 4 share the same key rules through three separate methods.
            case 2: return handleOverlayKey(view, keyCode, event);
            case 3: return handleOverlayKeyAlt(view, keyCode, event);
            case 4: return handleOverlayKeyFallback(view, keyCode, event);

            default: {
                // Multi-screen branch. Key down routes to either the channel selector or the
                // screen grid depending on channelSelectorVisible; key up finishes the OK, left
                // and right presses that key down started timing.
                final MultiScreenState multiScreenState = (MultiScreenState) owner;
                long longPressThreshold = multiScreenState.longPressThreshold;
                int action = event.getAction();
                // Only key down and key up are handled; any other action returns false.
                if (action != KeyEvent.ACTION_DOWN) {
                    if (action != KeyEvent.ACTION_UP) {
                        return false;
                    }
                    // ENTER skips the switch and goes straight to the OK release handling below;
                    // DPAD_CENTER reaches it through the break.
                    if (keyCode != KeyEvent.KEYCODE_ENTER) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // leftKeyDownTime > 0 shows that this release belongs to a
                                // recorded press. moveFocus(-1, 0) runs only when longPressHandled
                                // is false, and the flag is then cleared for the next press. A
                                // release with no recorded press is consumed and does nothing.
                                if (multiScreenState.leftKeyDownTime > 0L) {
                                    multiScreenState.leftKeyDownTime = 0L;
                                    if (!multiScreenState.longPressHandled) {
                                        multiScreenState.moveFocus(-1, 0);
                                    }
                                    multiScreenState.longPressHandled = false;
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Same rule as the left release, moving focus one column right
                                // when no long press was handled.
                                if (multiScreenState.rightKeyDownTime > 0L) {
                                    multiScreenState.rightKeyDownTime = 0L;
                                    if (!multiScreenState.longPressHandled) {
                                        multiScreenState.moveFocus(1, 0);
                                    }
                                    multiScreenState.longPressHandled = false;
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                break;
                            default:
                                return false;
                        }
                    }
                    // OK short press: an empty screen opens the channel selector, otherwise the screen is activated.
                    long okPressDuration = System.currentTimeMillis() - multiScreenState.okKeyDownTime;
                    multiScreenState.okKeyDownTime = 0L;
                    // A press already handled as a long press only has its flag cleared; no
                    // short-press action follows.
                    if (multiScreenState.okLongPressHandled) {
                        multiScreenState.okLongPressHandled = false;
                    } else if (okPressDuration < longPressThreshold) {
                        ScreenState[] screens = multiScreenState.screens;
                        int focusedScreen = multiScreenState.focusedScreen;
                        // A channelIndex below 0 is treated as an empty screen: OK opens the
                        // channel selector for it instead of activating it.
                        if (screens[focusedScreen].channelIndex < 0) {
                            // The selector opens on the first category with the category list
                            // focused, and the target screen is stored for assignChannel when a
                            // channel is picked.
                            multiScreenState.selectorTargetScreen = focusedScreen;
                            multiScreenState.channelSelectorVisible = true;
                            multiScreenState.selectedCategory = 0;
                            multiScreenState.categoryFocus = 0;
                            multiScreenState.channelFocus = 0;
                            multiScreenState.categoryListFocused = true;
                            TextView selectorScreenTitle = multiScreenState.selectorScreenTitle;
                            // The title is built from selector_title with focusedScreen + 1, so
                            // screen index 0 appears as 1.
                            selectorScreenTitle.setText(multiScreenState.p(R.string.selector_title, Integer.valueOf(focusedScreen + 1)));
                            RecyclerView categoryList = multiScreenState.categoryList;
                            u1.w_2 adapter = categoryList.getAdapter();
                            if (adapter != null) {
                                adapter.b();
                            }
                            multiScreenState.refreshChannelGrid();
                            multiScreenState.refreshCategoryList();
                            View channelSelectorPanel = multiScreenState.channelSelectorPanel;
                            channelSelectorPanel.setVisibility(View.VISIBLE);
                            multiScreenState.hideOverlay();
                        } else {
                            multiScreenState.activateScreen(focusedScreen);
                        }
                        // showOverlay runs after both branches, including right after hideOverlay
                        // on the empty-screen path.
                        multiScreenState.showOverlay();
                    }
                } else {
                    Handler handler = multiScreenState.handler;
                    String tag = multiScreenState.tag;
                    Log.d(tag, "handleKeyDown: keyCode=" + keyCode + ", channelSelectorVisible=" + multiScreenState.channelSelectorVisible + ", ignoreInitial=" + multiScreenState.ignoreInitialKeys);
                    // For 500 ms after shownTime every key down is swallowed; the first key down
                    // after that clears the flag so the clock is not checked again. Example: shown
                    // at t=10 000, a key at 10 300 is ignored and one at 10 600 is handled. Key up
                    // events are not filtered.
                    if (multiScreenState.ignoreInitialKeys) {
                        if (System.currentTimeMillis() - multiScreenState.shownTime < 500L) {
                            Log.d(tag, "Ignoring initial key event");
                            return true;
                        }
                        multiScreenState.ignoreInitialKeys = false;
                    }
                    // In the selector the channel grid is treated as rows of 5: up and down move
                    // by 5 positions, left and right move within a row.
                    if (multiScreenState.channelSelectorVisible) {
                        Log.d(tag, "handleSelectorKeyDown: keyCode=" + keyCode);
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_ESCAPE:
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP: {
                                if (multiScreenState.categoryListFocused) {
                                    int categoryFocus = multiScreenState.categoryFocus;
                                    // Up on the category list stops at the first entry, so
                                    // categoryFocus never drops below 0 from here.
                                    if (categoryFocus > 0) {
                                        multiScreenState.categoryFocus = categoryFocus - 1;
                                        RecyclerView categoryList = multiScreenState.categoryList;
                                        u1.w_2 adapter = categoryList.getAdapter();
                                        if (adapter != null) {
                                            adapter.b();
                                        }
                                        multiScreenState.categoryList.Z(multiScreenState.categoryFocus);
                                    }
                                    return true;
                                }
                                int channelFocus = multiScreenState.channelFocus;
                                // Moves up a row only from the second row on: focus 7 goes to 2,
                                // while focus 3 stays where it is.
                                if (channelFocus >= 5) {
                                    multiScreenState.channelFocus = channelFocus - 5;
                                    RecyclerView channelGrid = multiScreenState.channelGrid;
                                    u1.w_2 adapter = channelGrid.getAdapter();
                                    if (adapter != null) {
                                        adapter.b();
                                    }
                                    multiScreenState.channelGrid.Z(multiScreenState.channelFocus);
                                }
                                return true;
                            }
                            case KeyEvent.KEYCODE_DPAD_DOWN: {
                                if (multiScreenState.categoryListFocused) {
                                    int size = multiScreenState.categories.size();
                                    int categoryFocus = multiScreenState.categoryFocus;
                                    if (categoryFocus < size) {
                                        multiScreenState.categoryFocus = categoryFocus + 1;
                                        RecyclerView categoryList = multiScreenState.categoryList;
                                        u1.w_2 adapter = categoryList.getAdapter();
                                        if (adapter != null) {
                                            adapter.b();
                                        }
                                        multiScreenState.categoryList.Z(multiScreenState.categoryFocus);
                                    }
                                    return true;
                                }
                                List list = multiScreenState.getCategoryChannels();
                                // Moves down a row only if that position exists: with 12 channels,
                                // focus 6 goes to 11, while focus 7 stays because 12 is not below
                                // 12.
                                if (multiScreenState.channelFocus + 5 < list.size()) {
                                    multiScreenState.channelFocus += 5;
                                    RecyclerView channelGrid = multiScreenState.channelGrid;
                                    u1.w_2 adapter = channelGrid.getAdapter();
                                    if (adapter != null) {
                                        adapter.b();
                                    }
                                    multiScreenState.channelGrid.Z(multiScreenState.channelFocus);
                                }
                                return true;
                            }
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                if (!multiScreenState.categoryListFocused) {
                                    int channelFocus = multiScreenState.channelFocus;
                                    // The column is focus % 5: focus 6 (column 1) moves to 5,
                                    // while focus 5 (column 0) passes focus to the category list
                                    // instead of moving.
                                    if (channelFocus % 5 > 0) {
                                        multiScreenState.channelFocus = channelFocus - 1;
                                        RecyclerView channelGrid = multiScreenState.channelGrid;
                                        u1.w_2 adapter = channelGrid.getAdapter();
                                        if (adapter != null) {
                                            adapter.b();
                                        }
                                        multiScreenState.channelGrid.Z(multiScreenState.channelFocus);
                                        return true;
                                    }
                                    // Leaving the first grid column moves focus to the category list.
                                    multiScreenState.categoryListFocused = true;
                                    RecyclerView categoryList = multiScreenState.categoryList;
                                    u1.w_2 adapter = categoryList.getAdapter();
                                    if (adapter != null) {
                                        adapter.b();
                                    }
                                    RecyclerView channelGrid = multiScreenState.channelGrid;
                                    u1.w_2 adapter1 = channelGrid.getAdapter();
                                    if (adapter1 != null) {
                                        adapter1.b();
                                    }
                                }
                                return true;
                            }
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                if (multiScreenState.categoryListFocused) {
                                    // Entering the grid from the category list always starts at
                                    // channel 0, whatever channelFocus held before.
                                    multiScreenState.categoryListFocused = false;
                                    multiScreenState.channelFocus = 0;
                                    RecyclerView categoryList = multiScreenState.categoryList;
                                    u1.w_2 adapter = categoryList.getAdapter();
                                    if (adapter != null) {
                                        adapter.b();
                                    }
                                    RecyclerView channelGrid = multiScreenState.channelGrid;
                                    u1.w_2 adapter1 = channelGrid.getAdapter();
                                    if (adapter1 != null) {
                                        adapter1.b();
                                    }
                                    multiScreenState.channelGrid.Z(0);
                                    return true;
                                }
                                List list = multiScreenState.getCategoryChannels();
                                int channelFocus = multiScreenState.channelFocus;
                                // Right stays inside the row and the list: a column-4 position
                                // does not move, and with 8 channels focus 7 does not move because
                                // 8 is not below 8.
                                if (channelFocus % 5 < 4 && channelFocus + 1 < list.size()) {
                                    multiScreenState.channelFocus++;
                                    RecyclerView channelGrid = multiScreenState.channelGrid;
                                    u1.w_2 adapter = channelGrid.getAdapter();
                                    if (adapter != null) {
                                        adapter.b();
                                    }
                                    multiScreenState.channelGrid.Z(multiScreenState.channelFocus);
                                }
                                return true;
                            }
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER: {
                                // OK on a category only selects it and rebuilds the grid from its
                                // first channel; focus stays on the category list.
                                if (multiScreenState.categoryListFocused) {
                                    multiScreenState.selectedCategory = multiScreenState.categoryFocus;
                                    multiScreenState.channelFocus = 0;
                                    multiScreenState.refreshChannelGrid();
                                    RecyclerView categoryList = multiScreenState.categoryList;
                                    u1.w_2 adapter = categoryList.getAdapter();
                                    if (adapter != null) {
                                        adapter.b();
                                    }
                                    return true;
                                }
                                List list = multiScreenState.getCategoryChannels();
                                // OK on a channel passes the channel index stored in the list
                                // entry, not the grid position, to the screen chosen when the
                                // selector opened, then closes the selector. A focus past the end
                                // of the list does nothing but is still consumed.
                                if (multiScreenState.channelFocus < list.size()) {
                                    int channelIndex = ((Number) list.get(multiScreenState.channelFocus)).intValue();
                                    multiScreenState.assignChannel(multiScreenState.selectorTargetScreen, channelIndex, 0);
                                    multiScreenState.hideChannelSelector();
                                }
                                return true;
                            }
                            default:
                                return false;
                        }
                        // Back and Escape break out of the selector switch to here, so they close
                        // only the selector and leave the multi-screen view open.
                        Log.d(tag, "Selector: Back key pressed, hiding selector");
                        multiScreenState.hideChannelSelector();
                    } else {
                        // Grid mode without the selector: up and down move focus between rows at
                        // once, while left, right and OK are timed for long presses.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_ESCAPE:
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                multiScreenState.moveFocus(0, -1);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                multiScreenState.moveFocus(0, 1);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // Only the first key down of a hold stamps the time and posts a
                                // ScreenActionTask built with 1 to run after longPressThreshold;
                                // repeats find a nonzero time and are just consumed.
                                if (multiScreenState.leftKeyDownTime == 0L) {
                                    multiScreenState.leftKeyDownTime = System.currentTimeMillis();
                                    multiScreenState.longPressHandled = false;
                                    handler.postDelayed(new ScreenActionTask(multiScreenState, 1), longPressThreshold);
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Same timing as left, posting a ScreenActionTask built with 2;
                                // the release above moves focus right only when longPressHandled
                                // is false.
                                if (multiScreenState.rightKeyDownTime == 0L) {
                                    multiScreenState.rightKeyDownTime = System.currentTimeMillis();
                                    multiScreenState.longPressHandled = false;
                                    handler.postDelayed(new ScreenActionTask(multiScreenState, 2), longPressThreshold);
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                // Timing starts here; the long press task and key up decide what happens.
                                if (multiScreenState.okKeyDownTime == 0L) {
                                    multiScreenState.okKeyDownTime = System.currentTimeMillis();
                                    multiScreenState.okLongPressHandled = false;
                                }
                                handler.postDelayed(new ScreenActionTask(multiScreenState, 0), longPressThreshold);
                                return true;
                            // Volume keys return false so the system still changes the volume.
                            case KeyEvent.KEYCODE_VOLUME_UP:
                            case KeyEvent.KEYCODE_VOLUME_DOWN:
                                return false;
                            case KeyEvent.KEYCODE_MENU:
                            case KeyEvent.KEYCODE_INFO:
                                // MENU and INFO toggle the overlay, choosing hideOverlay or
                                // showOverlay from controlsVisible.
                                if (multiScreenState.controlsVisible) {
                                    multiScreenState.hideOverlay();
                                    return true;
                                }
                                multiScreenState.showOverlay();
                                return true;
                            // Page and channel keys call switchChannel with -1 for up and +1 for
                            // down on every key down, repeats included.
                            case KeyEvent.KEYCODE_PAGE_UP:
                            case KeyEvent.KEYCODE_CHANNEL_UP:
                                multiScreenState.switchChannel(-1);
                                return true;
                            case KeyEvent.KEYCODE_PAGE_DOWN:
                            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                                multiScreenState.switchChannel(1);
                                return true;
                            // Any other key shows the overlay and returns false so default
                            // handling still sees it.
                            default:
                                multiScreenState.showOverlay();
                                return false;
                        }
                        // Back and Escape outside the selector break to here and reach handleBack;
                        // the selector's Back never gets this far.
                        multiScreenState.handleBack();
                    }
                }
                // Reached after the OK release and after Back in either mode, so those events are
                // always reported as consumed.
                return true;
            }
        }
    }
}
