/*
 * Handles the outgoing side of one BLE connection. The constructor fixes the service and write
 * characteristic UUIDs and starts a BleWriteThread, and write queues bytes onto that thread. An
 * UploadThread can be started and stopped alongside. BleManager owns the single live session and
 * calls stopUpload, then closeWriteThread, when closing it.
 */
package com.dordafen.btdsp.ble;

import com.dordafen.btdsp.model.UploadThread;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import java.util.UUID;

public class BleSession {
    public static UUID serviceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static UUID notifyUuid = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static UUID writeUuid = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static String deviceNamePrefix = "CAR";

    private UUID activeServiceUuid;
    private UUID activeWriteUuid;

    private String deviceAddress, deviceName;
    private BleWriteThread writeThread;

    private UploadThread uploadThread;

    public BleSession(String address, String name) {
        deviceAddress = address;
        deviceName = name;
        // Copied from the statics at construction, so changing the static UUIDs later only affects
        // sessions created afterwards.
        activeServiceUuid = serviceUuid;
        activeWriteUuid = writeUuid;
        startWriteThread();
    }

    private void startWriteThread() {
        closeWriteThread();
        writeThread = new BleWriteThread(deviceAddress, activeServiceUuid, activeWriteUuid);
        writeThread.start();
    }

    public String getAddress() {
        return deviceAddress;
    }

    /**
     * Logs, then queues; after closeWriteThread the write thread is null and the bytes are only
     * logged.
     */
    public void write(final byte[] data) {
        DebugLog.logError("ble", HexUtil.toHexString(data));
        if (writeThread != null) {
            writeThread.enqueue(data);
        }
    }

    /**
     * Interrupts any earlier upload thread before starting a new one.
     */
    public void startUpload() {
        stopUpload();
        uploadThread = new UploadThread();
        uploadThread.start();
    }

    /**
     * Interrupts a running upload thread, which then ends at its next pause.
     */
    public void stopUpload() {
        if (uploadThread != null && !uploadThread.isInterrupted()) {
            uploadThread.interrupt();
        }
    }

    public void closeWriteThread() {
        // Pending queued writes are discarded by stopWriting, not flushed.
        if (writeThread != null) {
            writeThread.stopWriting();
            writeThread = null;
        }
    }
}
