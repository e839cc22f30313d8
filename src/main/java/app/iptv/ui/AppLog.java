/*
 * Writes each log entry to Android's Log at its level and, through post, may queue a copy on the
 * main-thread handler. The four level methods share that path and differ only in the Log call and
 * the level string. logError first widens its message with the throwable's text and stack trace.
 */
package app.iptv.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import video.playback.UiTask;

import M.m_2;

import kotlin.jvm.internal.Intrinsics;

public final class AppLog {
    public static m_2 listener;
    public static boolean enabled;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void logDebug(final String tag, final String message) {
        // Intrinsics throws on a null tag or message before anything is logged.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.d(tag, message);
        post("debug", tag, message);
    }

    public static void logError(final String tag, String message, final Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.e(tag, message, throwable);
        // Only the forwarded text gets the error message and stack trace; Log.e above received the
        // plain message and prints the throwable itself.
        if (throwable != null) {
            final String errorMessage = throwable.getMessage();
            final StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            message = message + "\nError: " + errorMessage + "\nStackTrace: " + stringWriter.toString();
        }
        post("error", tag, message);
    }

    public static void logInfo(final String tag, final String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.i(tag, message);
        post("info", tag, message);
    }

    // Forwards the entry to the listener on the main thread when forwarding is enabled
    public static void post(final String level, final String tag, final String message) {
        // Both flags are read on the calling thread at post time, so entries logged while disabled
        // or without a listener are dropped, not queued for later.
        if (enabled && listener != null) {
            final UiTask task = new UiTask(level, tag, message, 2);
            handler.post(task);
        }
    }

    public static void logWarning(final String tag, final String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.w(tag, message);
        post("warning", tag, message);
    }
}
