// Stand-in for Flutter's BinaryMessenger, the link between Android and Dart. It passes MethodCall
// objects, not encoded bytes. The Dart side (the example and the tests) calls send() and reads
// toDart, every call that Android made to Dart.
package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    public final List<MethodCall> toDart = new CopyOnWriteArrayList<>();

    // Dart calls a method on a channel; as in Flutter, an exception in the handler becomes an error reply.
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
