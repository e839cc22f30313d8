// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common): carries method calls between the native side and the Dart side (played by tests), synchronously on the calling thread.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.HashMap;

import bridge.AppLogger;

public final class BinaryMessenger {
    private static final AppLogger.Result IGNORED = new AppLogger.Result() {
        public void success(Object r) {}
        public void error(String code, String message, Object details) {}
        public void notImplemented() {}
    };
    private final HashMap<String, AppLogger.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final HashMap<String, AppLogger.MethodCallHandler> dartHandlers = new HashMap<>();

    // Native side: its channel's handler (null removes it).
    public void setMessageHandler(String channel, AppLogger.MethodCallHandler handler) {
        nativeHandlers.put(channel, handler);
    }

    // Native side: a call to the Dart side.
    public void send(String channel, AppLogger.MethodCall call, AppLogger.Result result) {
        AppLogger.MethodCallHandler handler = dartHandlers.get(channel);
        if (result == null) result = IGNORED;
        if (handler == null) result.notImplemented();
        else handler.onMethodCall(call, result);
    }

    // Dart side: answers the native side's calls on that channel.
    public void setDartHandler(String channel, AppLogger.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    // Dart side: a call to the native handler; like the host, a handler's exception becomes an error result.
    public void callNative(String channel, String method, Object arguments, AppLogger.Result result) {
        AppLogger.MethodCallHandler handler = nativeHandlers.get(channel);
        if (result == null) result = IGNORED;
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            // The call and its arguments reach the handler as the same objects, unencoded; a real
            // method channel serialises them through its codec, so types the codec rejects fail
            // there but not here.
            handler.onMethodCall(new AppLogger.MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            result.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }
}
