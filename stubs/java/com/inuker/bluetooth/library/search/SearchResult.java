// Stands in for the BluetoothKit library API: one device seen by a scan.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned device with the name it advertised ("" when it gave none).
 */
public class SearchResult {
    public BluetoothDevice device;
    private String name;

    public SearchResult(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name != null ? name : "";
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
