// Stand-in for the Flutter embedding's engine: no Dart runs here. Its messenger stands where the
// Dart side stands: a caller sends method calls to a channel's handler and reads the calls that
// Android invokes towards Dart.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {
    public final DartExecutor dartExecutor = new DartExecutor();

    public static final class DartExecutor {
        public final BinaryMessenger binaryMessenger = new BinaryMessenger();
    }

    public static final class BinaryMessenger {
        private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
        /** Calls that Android sent towards Dart, oldest first, as "channel" → call. */
        public final List<Map.Entry<String, MethodChannel.MethodCall>> invoked = new ArrayList<>();

        void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
            if (handler == null) handlers.remove(channel);
            else handlers.put(channel, handler);
        }

        void invoke(String channel, MethodChannel.MethodCall call) {
            invoked.add(Map.entry(channel, call));
        }

        /** Sends a call from the Dart side to the channel's handler and returns its reply. */
        public Reply send(String channel, String method, Object arguments) {
            Reply reply = new Reply();
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            if (handler == null) reply.notImplemented();
            else handler.onMethodCall(new MethodChannel.MethodCall(method, arguments), reply);
            return reply;
        }
    }

    /** The answer a handler gave: a value, or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object value;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }
}
