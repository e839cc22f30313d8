// Stand-in for Flutter's MethodChannel under its shrunk name: o = invokeMethod.
package M;

import bridge.AppLogger;
import io.flutter.plugin.common.BinaryMessenger;

public class m_2 extends AppLogger {
    public m_2(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public final void o(String method, Object arguments, AppLogger.Result result) {
        invokeMethod(method, arguments, result);
    }
}
