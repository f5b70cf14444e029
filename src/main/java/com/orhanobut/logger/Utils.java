/*
 * Null-or-empty check and stack-trace text shared by the logger classes.
 */
package com.orhanobut.logger;

import android.util.Log;

final class Utils {

    static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
