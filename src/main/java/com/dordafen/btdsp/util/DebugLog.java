/*
 * Thin wrappers over android.util.Log at four levels, each checking isLoggable before writing.
 */
package com.dordafen.btdsp.util;

import android.util.Log;

public class DebugLog {
    // 日志输出由 isLoggable() 控制，目前始终关闭
    public static void logError(String tag, String message) {
        if (isLoggable()) {
            Log.e(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (isLoggable()) {
            Log.i(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (isLoggable()) {
            Log.d(tag, message);
        }
    }

    public static void logException(String tag, String message, Exception exception) {
        if (isLoggable()) {
            Log.e(tag, message, exception);
        }
    }

    /**
     * Package-private, so other classes in this package can check it too; every wrapper above
     * depends on this single return value.
     */
    static boolean isLoggable() {
        return false;
    }
}
