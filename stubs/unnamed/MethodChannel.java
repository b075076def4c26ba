// Stand-in for the Flutter embedding's method channel: calls pass as plain Java objects through
// the stand-in messenger, with no codec.
package unnamed;

public class MethodChannel {
    private final FlutterEngine.BinaryMessenger messenger;
    private final String name;

    public MethodChannel(FlutterEngine.BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a call towards Dart; the stand-in's Dart side keeps it and gives no reply. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.invoke(name, new MethodCall(method, arguments));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error(code, message, details); this stub's has none, so a handler
     * here cannot answer with an error.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }

    public static final class MethodCall {
        public final String method;
        public final Object arguments;

        public MethodCall(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }
    }
}
