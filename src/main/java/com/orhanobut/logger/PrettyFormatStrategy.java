/*
 * Holds the settings copied from a Builder and writes log text to android Log, one line per call.
 * logContent splits text at the system line separator and prefixes each line with a box-drawing
 * bar before passing it to logChunk.
 */
package com.orhanobut.logger;

import android.util.Log;

public class PrettyFormatStrategy implements FormatStrategy {
    public final LogStrategy logStrategy;
    public final int methodCount;
    public final int methodOffset;
    public final boolean showThreadInfo;
    public final String tag;

    /**
     * Defaults: two methods shown from offset 0, thread info on, and tag "PRETTY_LOGGER";
     * logStrategy has no default and stays null unless set.
     */
    public static class Builder {
        public LogStrategy logStrategy;
        public int methodCount = 2;
        public int methodOffset = 0;
        public boolean showThreadInfo = true;
        public String tag = "PRETTY_LOGGER";

        public Builder() {
        }
    }

    public PrettyFormatStrategy(Builder builder) {
        this.methodCount = builder.methodCount;
        this.methodOffset = builder.methodOffset;
        this.showThreadInfo = builder.showThreadInfo;
        this.logStrategy = builder.logStrategy;
        this.tag = builder.tag;
    }

    /**
     * A null chunk or a null logStrategy throws NullPointerException before anything is printed.
     */
    public final void logChunk(int priority, String tag, String chunk) {
        if (chunk == null) {
            throw null;
        }
        if (this.logStrategy == null) {
            throw null;
        }
        // A null tag prints under "NO_TAG".
        String logTag = tag == null ? "NO_TAG" : tag;
        Log.println(priority, logTag, chunk);
    }

    /**
     * "a\nb" prints "│ a" and "│ b"; split drops trailing empty lines, and null content throws.
     */
    public final void logContent(int priority, String tag, String content) {
        for (String line : content.split(System.getProperty("line.separator"))) {
            logChunk(priority, tag, "│ " + line);
        }
    }
}
