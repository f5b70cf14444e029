/*
 * Contract for one log output: it decides which messages it accepts and writes them.
 */
package com.orhanobut.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
