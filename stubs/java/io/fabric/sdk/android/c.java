// Stand-in for Fabric (c.a = with, c.j = isInitialized): it only remembers that it was started.
package io.fabric.sdk.android;

import android.content.Context;

public class c {

    private static boolean initialized;

    public static void a(Context context, Object... kits) {
        initialized = true;
    }

    public static boolean j() {
        return initialized;
    }
}
