// Stands in for the BluetoothKit library API: the services a device offers.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Services found by service discovery, keyed by UUID.
 */
public class BleGattProfile {
    private Map<UUID, BleGattService> services = new LinkedHashMap<>();
    private String text = "";

    public BleGattProfile(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService s : gattServices) {
            services.put(s.getUuid(), new BleGattService(s));
            text += "service " + s.getUuid() + "\n";
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                text += "  character " + c.getUuid() + "\n";
            }
        }
    }

    /**
     * Null when the device does not offer the service.
     */
    public BleGattService getService(UUID uuid) {
        return services.get(uuid);
    }

    @Override
    public String toString() {
        return text;
    }
}
