// Stands in for the BluetoothKit library API: one discovered characteristic.
package com.inuker.bluetooth.library.model;

import java.util.UUID;

/**
 * A characteristic, known by its UUID.
 */
public class BleGattCharacter {
    private UUID uuid;

    public BleGattCharacter(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
