// Stands in for the BluetoothKit library API: one discovered service.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

/**
 * A service and its characteristics, copied from the GATT service.
 */
public class BleGattService {
    private List<BleGattCharacter> characters = new ArrayList<>();

    public BleGattService(BluetoothGattService service) {
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            characters.add(new BleGattCharacter(c.getUuid()));
        }
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }
}
