// Stands in for the car DSP box on Bluetooth LE: advertises a "CAR..." name through Robolectric's
// ShadowBluetoothLeScanner and serves service FFF0 / characteristic FFF6 through ShadowBluetoothGatt.
package stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Accepts every GATT connect at once, offers its service for discovery and keeps every value
 * written to its characteristic, as hex strings, for the tests.
 */
public class BleDsp {
    public static final String NAME = "CAR DSP";
    public static final String ADDRESS = "66:55:44:33:22:11";
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    /** Battery service and level, offered instead by a device that lacks the DSP service. */
    static final UUID OTHER_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID OTHER_CHARACTERISTIC = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** Values written by the app, in order, as lower-case hex. */
    public final List<String> frames = new CopyOnWriteArrayList<>();
    /** The GATT link of the last connect, or null before any. */
    public volatile BluetoothGatt gatt;

    private BleDsp(final boolean dspService) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt g) {
                accept(g, dspService);
            }
        });
        // Advertising data: one "complete local name" field.
        byte[] name = NAME.getBytes();
        byte[] advert = new byte[name.length + 2];
        advert[0] = (byte) (name.length + 1);
        advert[1] = 0x09;
        System.arraycopy(name, 0, advert, 2, name.length);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advert), -50, 0));
    }

    /** A DSP in range offering service FFF0 with characteristic FFF6. */
    public static BleDsp start() {
        return new BleDsp(true);
    }

    /** A device in range with a matching name but without the DSP service. */
    public static BleDsp withoutService() {
        return new BleDsp(false);
    }

    private void accept(BluetoothGatt g, boolean dspService) {
        gatt = g;
        ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(dspService ? SERVICE : OTHER_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(dspService ? CHARACTERISTIC : OTHER_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                StringBuilder hex = new StringBuilder();
                for (byte b : c.getValue()) {
                    hex.append(String.format("%02x", b));
                }
                frames.add(hex.toString());
                app.onCharacteristicWrite(gatt, c, status);
            }
        });
        shadow.notifyConnection(ADDRESS);
    }

    /** True while the app holds an open link to this device. */
    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /** The device goes away (switched off, out of range): the app's link drops. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }
}
