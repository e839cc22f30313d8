/*
 * Plays one URL on its own VideoEngine. onCreate wires the views and listeners, shows loading and
 * the bars, then starts PlaybackStarter on a new thread. Key presses other than back and any touch
 * down call showControls, which restarts the single pending hide task on a main-thread handler,
 * and onDestroy drops that task and releases the player.
 */
package com.flutteriptv.flutter_iptv;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.iptv.R;
import app.iptv.ui.ClickHandler;
import app.iptv.ui.DecoderFormatListener;
import app.iptv.ui.PlaybackStarter;
import app.iptv.ui.PlayerEventListener;
import app.iptv.ui.PlayerUiTask;

import engine.VideoEngine;

/**
 * A plain player screen for the URL in its Intent ("url"): status and video info in the bottom
 * bar, a back button in the top bar; the bars fade out 3 s after they were last shown.
 */
public class NativePlayerActivity extends V.v_2 {
    public final String tag = "NativePlayerActivity";
    public VideoEngine player;
    public View topBar;
    public View bottomBar;
    public View loadingIndicator;
    public TextView errorText;
    public TextView statusText;
    public TextView videoInfoText;
    public boolean controlsVisible;
    public int videoWidth;
    public int videoHeight;
    public float frameRate;
    public boolean hardwareDecoder;
    /**
     * Bound to the main looper, so the hide task always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance lets removeCallbacks in showControls find and cancel the pending hide.
     */
    private final PlayerUiTask hideControlsTask = new PlayerUiTask(this, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_player);
        topBar = findViewById(R.id.native_top_bar);
        bottomBar = findViewById(R.id.native_bottom_bar);
        loadingIndicator = findViewById(R.id.native_loading);
        errorText = findViewById(R.id.native_error);
        statusText = findViewById(R.id.native_status);
        videoInfoText = findViewById(R.id.native_video_info);
        findViewById(R.id.native_back_button).setOnClickListener(new ClickHandler(0, this));
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.native_title)).setText(url);

        player = new VideoEngine(this);
        player.addListener(new PlayerEventListener(0, this));
        player.addAnalyticsListener(new DecoderFormatListener(0, this));
        player.m();
        showBuffering();
        showControls();
        // The start time is taken here, before the thread runs, and passed along with the URL.
        new Thread(new PlaybackStarter(this, url, System.currentTimeMillis(), 0)).start();
    }

    /** Shows the bars and fades them out 3 s later (PlayerUiTask 0, only while playing). */
    public void showControls() {
        controlsVisible = true;
        // A fade still running would otherwise keep lowering the alpha after it is reset to 1.
        topBar.animate().cancel();
        bottomBar.animate().cancel();
        topBar.setAlpha(1f);
        bottomBar.setAlpha(1f);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // Removing first keeps at most one hide pending, so each call restarts the 3000 ms count.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3000L);
    }

    public void setStatus(String status) {
        statusText.setText(status);
        // Example: "LIVE" is green, "Offline" is red, and any other text, null included, is white.
        statusText.setTextColor("LIVE".equals(status) ? Color.GREEN : "Offline".equals(status) ? Color.RED : Color.WHITE);
    }

    public void showBuffering() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        // The loading indicator is hidden so that loading and the error are not shown together.
        loadingIndicator.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        showControls();
    }

    public void handleBack() {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is left out so that leaving does not first bring the bars back; events reach super
        // either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_BACK) showControls();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so one gesture restarts the timer once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) showControls();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Pending hides are dropped so none runs on the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            // The field is cleared after release so nothing uses the released engine through it.
            player = null;
        }
        super.onDestroy();
    }
}
