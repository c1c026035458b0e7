// Stands in for the BluetoothKit library API: holds the application context.
package com.inuker.bluetooth.library;

import android.content.Context;

/**
 * Application-wide context used when opening GATT connections.
 */
public class BluetoothContext {
    private static Context context;

    public static void set(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    static Context get() {
        return context;
    }
}
