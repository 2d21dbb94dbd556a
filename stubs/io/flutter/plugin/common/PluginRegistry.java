// Stand-in for Flutter's PluginRegistry.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    /**
     * Has only two of Flutter's Registrar methods.
     */
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
