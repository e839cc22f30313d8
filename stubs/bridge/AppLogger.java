// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common) under a readable name: a named channel over the messenger; arguments are plain Java objects.
package bridge;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class AppLogger {
    public interface Result {
        void success(Object r);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public static final class MethodCall {
        public final String method;
        public final Object arguments;

        public MethodCall(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }

        // A value of the map arguments; null when there are none.
        @SuppressWarnings("unchecked")
        public <T> T argument(String key) {
            return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
        }
    }

    private final BinaryMessenger messenger;
    private final String name;

    public AppLogger(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, Result result) {
        // The call object goes to the messenger as it is, whereas Flutter's MethodChannel first
        // encodes it into bytes with the channel's codec.
        messenger.send(name, new MethodCall(method, arguments), result);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
