/*
 * Static front for one shared LoggerPrinter; adapters added here receive every message the printer
 * accepts.
 */
package com.orhanobut.logger;

public final class Logger {
    private static LoggerPrinter printer = new LoggerPrinter();

    public static void addLogAdapter(LogAdapter adapter) {
        printer.logAdapters.add(adapter);
    }

    public static void e(String message, Object... args) {
        printer.e(message, args);
    }

    public static void i(String message, Object... args) {
        printer.i(message, args);
    }

    /**
     * Sets a tag for the next log call on this thread only, so Logger.t("Net").i("x") tags that
     * one message with "Net".
     */
    public static LoggerPrinter t(String tag) {
        LoggerPrinter printer = Logger.printer;
        if (printer != null) {
            printer.localTag.set(tag);
            return printer;
        }
        throw null;
    }
}
