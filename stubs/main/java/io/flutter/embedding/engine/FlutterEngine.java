// Stand-in for the Flutter embedding (the Flutter engine and the Dart UI are not here): a plain stand-in of the host side, written from this app's calls.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The engine: here only the holder of the DartExecutor and its messenger. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * The context is ignored; Flutter loads and starts a native engine here.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() { return dartExecutor; }
}
