// Stands in for the BluetoothKit library API: result of a connect.
package com.inuker.bluetooth.library.connect.response;

/**
 * Code 0 with the discovered BleGattProfile on success; a non-zero code and null otherwise.
 */
public interface BleConnectResponse {
    void onResponse(int code, Object data);
}
