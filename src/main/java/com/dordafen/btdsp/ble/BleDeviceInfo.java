/*
 * Plain holder for a BLE device's name and address, plus a connected flag that callers set; the
 * no-argument constructor leaves all three unset.
 */
package com.dordafen.btdsp.ble;

public class BleDeviceInfo {
    private String name, address;
    private boolean connected;

    public BleDeviceInfo() {
    }

    public BleDeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setConnected(boolean connected){
        this.connected = connected;
    }

    public String getAddress() {
        return address;
    }

    public boolean isConnected() {
        return connected;
    }
}
