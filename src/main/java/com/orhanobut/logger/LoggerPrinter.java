/*
 * Formats log calls and gives each finished message to every registered LogAdapter that accepts
 * its priority and tag. d, e, i and json build the text and call the private log, which takes the
 * one-shot thread tag and applies String.format. That method then calls the public log, which adds
 * any stack trace and fans the message out. Both log methods lock the printer, so the adapters see
 * one message at a time.
 */
package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggerPrinter {
    /**
     * Called in the order they were added; with none registered, messages go nowhere.
     */
    public final List<LogAdapter> logAdapters = new ArrayList<>();
    /**
     * Per thread, so a tag set through Logger.t on one thread never labels another thread's
     * message.
     */
    public final ThreadLocal<String> localTag = new ThreadLocal<>();

    public LoggerPrinter() {
    }

    /**
     * Non-arrays print through toString, primitive arrays through Arrays.toString (new int[]{1, 2}
     * gives "[1, 2]"), and object arrays deeply, so nested arrays show their contents. Everything
     * is logged at priority 3, Log.DEBUG.
     */
    public void d(Object object) {
        String message;
        String nullText = "null";
        if (object == null) {
            message = nullText;
        } else if (!object.getClass().isArray()) {
            message = object.toString();
        } else if (object instanceof boolean[]) {
            message = Arrays.toString((boolean[]) object);
        } else if (object instanceof byte[]) {
            message = Arrays.toString((byte[]) object);
        } else if (object instanceof char[]) {
            message = Arrays.toString((char[]) object);
        } else if (object instanceof short[]) {
            message = Arrays.toString((short[]) object);
        } else if (object instanceof int[]) {
            message = Arrays.toString((int[]) object);
        } else if (object instanceof long[]) {
            message = Arrays.toString((long[]) object);
        } else if (object instanceof float[]) {
            message = Arrays.toString((float[]) object);
        } else if (object instanceof double[]) {
            message = Arrays.toString((double[]) object);
        } else {
            message = object instanceof Object[] ? Arrays.deepToString((Object[]) object) : "Couldn't find a correct type for the object";
        }
        log(3, null, message);
    }

    public void e(String message, Object... args) {
        // Priority 6 is Log.ERROR; i below uses 4, Log.INFO.
        log(6, null, message, args);
    }

    public void i(String message, Object... args) {
        log(4, null, message, args);
    }

    /**
     * Null or empty input is logged at debug as a notice, not as an error.
     */
    public void json(String json) {
        if (Utils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            // Leading whitespace is allowed before the opening brace or bracket.
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                // toString(2) indents each nesting level by two spaces; the result is logged at
                // debug through d.
                d(new JSONObject(trimmed).toString(2));
            } else if (trimmed.startsWith("[")) {
                d(new JSONArray(trimmed).toString(2));
            } else {
                // Text that starts with neither brace nor bracket, or that fails to parse, is
                // logged at error as "Invalid Json".
                log(6, null, "Invalid Json");
            }
        } catch (JSONException e) {
            log(6, null, "Invalid Json");
        }
    }

    /**
     * With both a message and a throwable, the result is "message : stack trace", for example
     * "Load failed : java.io.IOException ...".
     */
    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            if (message != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(message);
                sb.append(" : ");
                sb.append(Utils.getStackTraceString(throwable));
                message = sb.toString();
            }
        }
        // A throwable with a null message logs its stack trace alone.
        if (!(throwable == null || message != null)) {
            message = Utils.getStackTraceString(throwable);
        }
        // An empty result is replaced by a placeholder so adapters never get null or empty text.
        if (Utils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        // Each adapter filters on its own; one message can reach several adapters or none.
        for (LogAdapter adapter : this.logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    /**
     * Shared by d, e, i and json; all of them pass a null throwable.
     */
    private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        String tag = null;
        // A null message throws NullPointerException before any tag is taken.
        if (message == null) {
            throw null;
        }
        // A tag set for the next call is used once and then cleared
        String onceTag = this.localTag.get();
        if (onceTag != null) {
            this.localTag.remove();
            tag = onceTag;
        }
        // Formats only when arguments are given: "Loaded %d" with 3 gives "Loaded 3", while "50%"
        // with no arguments passes unchanged.
        log(priority, tag, args != null && args.length != 0 ? String.format(message, args) : message, throwable);
    }
}
