// Stands in for the BluetoothKit library API: link state changes of one device.
package com.inuker.bluetooth.library.connect.listener;

/**
 * Told status 16 when the device is connected and 32 when its link is gone.
 */
public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
