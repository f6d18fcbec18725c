// Stand-in for the TSIK debug switch com.verisign.util.Debug (working): holds the level and stream
// the toolkit's trace output goes to.
package com.verisign.util;

import java.io.PrintStream;

public final class Debug {
    public static final int NONE = 0;
    public static final int ALL = -1;

    private static int level = NONE;
    private static PrintStream out = System.err;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setPrintStream(PrintStream stream) {
        out = stream;
    }
}
