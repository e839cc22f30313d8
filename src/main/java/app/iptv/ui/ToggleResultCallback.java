/*
 * Bridges one Dart reply to a Kotlin Function1: each of the three reply paths logs under
 * MainActivity's tag with the call's kind and then invokes the callback exactly once.
 */
package app.iptv.ui;

import android.util.Log;

import bridge.AppLogger;

import com.flutteriptv.flutter_iptv.MainActivity;

import kotlin.jvm.functions.Function1;

/**
 * The Dart side's answer to one of MainActivity's calls, handed to the callback: the result as
 * it is, or null on an error or when the Dart side does not know the call. kind names the call
 * for the log: 1 getEpgInfo, 2 isFavorite, 3 toggleFavorite.
 */
public final class ToggleResultCallback implements AppLogger.Result {
    public final MainActivity activity;
    public final int kind;
    public final Function1 callback;

    public ToggleResultCallback(MainActivity activity, int kind, Function1 callback) {
        this.activity = activity;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void success(Object result) {
        Log.d(activity.TAG, "Dart result (kind " + kind + "): " + result);
        callback.invoke(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        Log.e(activity.TAG, "Dart error (kind " + kind + "): " + code + " " + message);
        // The error code and message reach only the log, so the callback cannot tell an error from
        // a null answer.
        callback.invoke(null);
    }

    @Override
    public void notImplemented() {
        Log.w(activity.TAG, "Dart side does not answer kind " + kind);
        // This is logged as a warning, unlike errors, and the callback again gets null.
        callback.invoke(null);
    }
}
