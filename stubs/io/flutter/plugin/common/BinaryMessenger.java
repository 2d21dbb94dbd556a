// Stand-in for Flutter's BinaryMessenger, with the host's side: host gets each call that the plugin sends.
package io.flutter.plugin.common;

import java.util.*;
import java.util.function.Consumer;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    final Consumer<MethodCall> host;

    public BinaryMessenger(Consumer<MethodCall> host) {
        this.host = host;
    }

    /** Hands the host's call to the channel's handler and returns its reply, "noReply" if none. */
    public Object send(String channel, MethodCall call) {
        Object[] reply = {"noReply"};
        handlers.get(channel).onMethodCall(call, new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }
}
