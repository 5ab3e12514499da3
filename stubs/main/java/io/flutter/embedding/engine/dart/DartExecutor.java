// Stand-in for the Flutter embedding (the Flutter engine and the Dart UI are not here): a plain stand-in of the host side, written from this app's calls.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/** Runs the Dart side; here only the holder of the messenger between Android and Dart. */
public class DartExecutor {
    /**
     * In Flutter, BinaryMessenger is an interface that DartExecutor itself implements.
     */
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() { return binaryMessenger; }
}
