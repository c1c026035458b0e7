/*
 * Consumer thread that sends queued byte arrays to one BLE characteristic in arrival order,
 * pausing 15 ms after each write without response. Producers call enqueue from any thread;
 * stopWriting ends the loop by clearing the queue and interrupting the blocked take or sleep.
 */
package com.dordafen.btdsp.ble;

import android.util.Log;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.dordafen.btdsp.util.HexUtil;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class BleWriteThread extends Thread {
    private boolean running = true;
    private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private long intervalMs = 15;
    private String deviceAddress;
    private UUID serviceUuid;
    private UUID writeUuid;

    public BleWriteThread(String deviceAddress, UUID serviceUuid, UUID writeUuid) {
        this.deviceAddress = deviceAddress;
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
    }

    public void stopWriting() {
        running = false;
        queue.clear();
        if (!isInterrupted()) interrupt();
    }

    public void enqueue(byte[] data) {
        queue.add(data);
    }

    public void writeData(byte[] data) {
        Log.d("Ble", "write :" + HexUtil.toHexString(data));
        BleManager.getClient().writeNoRsp(deviceAddress, serviceUuid, writeUuid, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                Log.d("Ble", "write response:" + code);
            }
        });
    }

    /**
     * Any exception, including the InterruptedException from stopWriting and any error from
     * writeData, ends the thread for good; writing again needs a new thread.
     */
    @Override
    public void run() {
        while (running) {
            try {
                byte[] data = queue.take();
                writeData(data);
                queue.remove(data);
                sleep(intervalMs);
            } catch (Exception e) {
                running = false;
                e.printStackTrace();
            }
        }
        Log.d("ble", "stop write");
    }
}
