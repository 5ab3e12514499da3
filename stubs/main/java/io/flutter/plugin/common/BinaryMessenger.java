// Stand-in for the Flutter embedding (the Flutter engine and the Dart UI are not here): a plain stand-in of the host side, written from this app's calls.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carries method calls between Android and the Dart side. A test driver plays Dart: send()
 * delivers a call to the Android handler of a channel, setDartListener() receives the calls
 * Android makes with MethodChannel.invokeMethod.
 */
public class BinaryMessenger {
    /** Receives, in the calling thread, each invokeMethod Android makes. */
    public interface DartListener {
        void onInvoke(String channel, String method, Object arguments);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartListener dartListener;

    /** Registers (or, with null, removes) the Android handler of a channel. */
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /**
     * Dart side: sends a call to the handler of the channel, in the calling thread. As in Flutter,
     * a channel without handler answers notImplemented, and a RuntimeException thrown by the
     * handler answers error("error", message, stack trace string).
     */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            // The handler runs synchronously in the caller's thread, while Flutter delivers calls
            // on the platform main thread.
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /** Dart side: sets (or, with null, clears) the receiver of invokeMethod calls. */
    public void setDartListener(DartListener listener) { dartListener = listener; }

    /** Android side: delivers a call to the Dart listener, or drops it when none is set. */
    void invoke(String channel, String method, Object arguments) {
        DartListener listener = dartListener;
        if (listener != null) listener.onInvoke(channel, method, arguments);
    }
}
