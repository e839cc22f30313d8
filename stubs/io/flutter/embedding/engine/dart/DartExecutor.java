// Stand-in for Flutter's DartExecutor (io.flutter.embedding.engine.dart): gives out the messenger to the Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger messenger = new BinaryMessenger();

    /**
     * The real DartExecutor is itself a BinaryMessenger; here it only holds a separate messenger
     * object.
     */
    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }
}
