// Stand-in for Flutter's FlutterEngine (io.flutter.embedding.engine): holds the Dart executor and its messenger.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Built with no Context here; the real FlutterEngine constructors require one.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
