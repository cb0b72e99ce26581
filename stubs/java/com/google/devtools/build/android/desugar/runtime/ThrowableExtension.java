// Stand-in for the desugar runtime's ThrowableExtension, which the Android build tool bundles.
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
