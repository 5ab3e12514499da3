// Stand-in for the Flutter embedding (the Flutter engine and the Dart UI are not here): a plain stand-in of the host side, written from this app's calls.
package io.flutter.plugin.common;

import java.util.Map;

/** A method call: its name and arguments, usually a Map. */
public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value of key in Map arguments; null when there are no arguments, ClassCastException when they are not a Map. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) return null;
        // Flutter also reads JSONObject arguments, but this stub throws.
        if (arguments instanceof Map) return (T) ((Map<?, ?>) arguments).get(key);
        throw new ClassCastException("arguments are not a Map: " + arguments.getClass().getName());
    }
}
