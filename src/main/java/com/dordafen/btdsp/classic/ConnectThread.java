/*
 * Opens the RFCOMM socket for one classic device on a background thread and reports the outcome by
 * broadcast. The constructor marks the device as connecting and creates the socket. run cancels
 * discovery and connects; on success it registers the device and its streams with ClassicManager
 * before sending CONNECT_SUCCESS. A failure closes the socket, marks the device failed and sends
 * CONNECT_FAILED, and either broadcast carries the device under EXTRA_DEVICE.
 */
package com.dordafen.btdsp.classic;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConnectThread extends Thread {
    private final BluetoothSocket socket;
    private final ClassicDevice device;
    private final BluetoothDevice bluetoothDevice;
    /**
     * Always true here, so the secure RFCOMM socket is the one created.
     */
    private boolean secure = true;
    private ClassicManager manager = ClassicManager.getInstance();
    private static final String TAG = ConnectThread.class.getName();

    ConnectThread(ClassicDevice device) {
        this.device = device;
        this.device.setState(ClassicDevice.ConnectState.STATE_CONNECTING);
        this.bluetoothDevice = device.getBluetoothDevice();
        BluetoothSocket tmp = null;
        String socketType = secure ? "Secure" : "Insecure";

            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
        if(bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED){
        }
            // If socket creation fails, the field stays null; run then fails on connect and takes
            // the failure path.
            try {
                tmp = secure ? bluetoothDevice.createRfcommSocketToServiceRecord(ClassicManager.SPP_UUID) : bluetoothDevice.createInsecureRfcommSocketToServiceRecord(ClassicManager.SPP_UUID);
            } catch (IOException e) {
                DebugLog.logException(TAG, "Socket Type: " + socketType + "create() failed", e);
            }
            socket = tmp;

    }

    @Override
    public void run() {
        // Discovery is cancelled first because an ongoing scan slows down or disrupts a socket
        // connect on Android.
        manager.cancelDiscovery();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The device itself goes into the broadcast, so ClassicDevice has to be Parcelable.
        bundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtras(bundle);
        try {
            // Blocks until the socket is connected or throws.
            socket.connect();
            device.setBluetoothSocket(socket);
            ClassicManager.getInstance().markConnected(device);
            Log.e("tag","setBluetoothSocket");
            try {
                InputStream inputStream = socket.getInputStream();
                OutputStream outputStream = socket.getOutputStream();
                manager.startStreams(device,inputStream,outputStream);
                device.setState(ClassicDevice.ConnectState.STATE_CONNECT_SUCCESS);
                intent.setAction("com.dordafen.bluetooth.CONNECT_SUCCESS");
                manager.sendIntent(intent);
            } catch (IOException e) {
                manager.disconnectA2dp(bluetoothDevice);
                DebugLog.logException(TAG, "temp sockets not created", e);
                socket.close();
                device.setState(ClassicDevice.ConnectState.STATE_CONNECT_FAIL);
                intent.setAction("com.dordafen.bluetooth.CONNECT_FAILED");
                manager.sendIntent(intent);
            }
        } catch (Exception e) {
              e.printStackTrace();
            try {
                if (socket != null) socket.close();
            } catch (IOException e2) {
            }
            device.setState(ClassicDevice.ConnectState.STATE_CONNECT_FAIL);
            intent.setAction("com.dordafen.bluetooth.CONNECT_FAILED");
            manager.sendIntent(intent);
        }
    }
}
