/*
 * Static access point for BLE: one lazily built BluetoothClient shared by the scanner and the
 * write threads, and at most one current BleSession. closeSession disconnects the address first,
 * then stops the session's upload and write threads and drops the session.
 */
package com.dordafen.btdsp.ble;

import com.inuker.bluetooth.library.BluetoothClient;
import com.dordafen.btdsp.BtDspApplication;

public class BleManager {
    private static BleSession session;

    private static volatile BluetoothClient client;

    public static BleSession getSession() {
        return session;
    }

    public static void closeSession(String address) {
        BleManager.getClient().disconnect(address);
        if (session != null) {
            session.stopUpload();
            session.closeWriteThread();
            session = null;
        }
    }

    public static void createSession(String address, String name) {
        session = new BleSession(address, name);
    }

    /**
     * Double-checked locking on the volatile field builds the client once even when several
     * threads call this first; it needs the Application instance to be set already.
     */
    public static BluetoothClient getClient() {
        if (client == null) {
            synchronized (BleManager.class) {
                if (client == null) {
                    client = new BluetoothClient(BtDspApplication.getInstance());
                }
            }
        }
        return client;
    }
}
