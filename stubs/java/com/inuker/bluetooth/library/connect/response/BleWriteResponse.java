// Stands in for the BluetoothKit library API: result of a write.
package com.inuker.bluetooth.library.connect.response;

/**
 * Code 0 when the write was handed to the device, non-zero otherwise.
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
