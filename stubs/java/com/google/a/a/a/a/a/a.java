// Stand-in for the desugar runtime's ThrowableExtension under its shrunk name (a.a = printStackTrace).
package com.google.a.a.a.a.a;

public class a {

    public static void a(Throwable t) {
        t.printStackTrace();
    }
}
