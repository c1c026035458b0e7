// Stands in for the BluetoothKit library API: log lines under one tag.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

/**
 * Logs library and caller messages under the "bluetooth" tag.
 */
public class BluetoothLog {
    private static final String TAG = "bluetooth";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
