// Stand-in for the Flutter embedding (the Flutter engine and the Dart UI are not here): a plain stand-in of the host side, written from this app's calls.
package io.flutter.plugin.common;

/** A named channel of method calls between Android and Dart over a BinaryMessenger. */
public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * No codec is used here, so the handler gets the same objects it was sent.
     */
    public void setMethodCallHandler(MethodCallHandler handler) { messenger.setMethodCallHandler(name, handler); }

    /** Sends a call to the Dart side; dropped when no Dart listener is set. */
    public void invokeMethod(String method, Object arguments) { messenger.invoke(name, method, arguments); }
}
