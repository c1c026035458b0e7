/*
 * Singleton managing the classic Bluetooth link to the device: discovery, an RFCOMM connection
 * over the serial port profile UUID, the A2DP profile proxy, and the threads that move data.
 * connect starts a ConnectThread, which on success calls markConnected and startStreams to launch
 * a ReadThread and a WriteThread on the socket streams; write then hands command bytes to that
 * WriteThread. startThreads runs a SyncThread that sends the stored settings through write. These
 * threads share the manager's fields with no synchronization.
 */
package com.dordafen.btdsp.classic;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

public class ClassicManager {
    /**
     * The standard serial port profile UUID, used when the socket is created.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private boolean deviceFound;
    private ClassicDevice connectedDevice;
    private Context context;
    /**
     * Static though assigned in the constructor; init builds only one instance, so it is set once.
     */
    private static BluetoothAdapter adapter;
    private static ClassicManager instance;
    private SyncThread syncThread;
    private ReadThread readThread;
    private WriteThread writeThread;
    private static final String TAG = ClassicManager.class.getName();
    private boolean scanning = false;
    private boolean autoConnect = false;
    private boolean a2dpReady = false;
    BluetoothA2dp a2dpProfile;
    A2dpServiceListener profileListener = new A2dpServiceListener();

    /**
     * Private, so callers go through init and getInstance. The A2DP proxy arrives asynchronously
     * through profileListener, so a2dpProfile stays null until the system connects it.
     */
    private ClassicManager(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        if (adapter != null) {
            getAdapter().getProfileProxy(this.context, profileListener, BluetoothProfile.A2DP);
        }
    }

    /**
     * Only the first call builds the instance and keeps its context; later calls are ignored, and
     * getInstance returns null before any call.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ClassicManager(context);
        }
    }

    public static ClassicManager getInstance() {
        return instance;
    }


    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    public void sendIntent(Intent intent){
        context.sendBroadcast(intent);
    }
    /**
     * Marks a device as found, so isDeviceFound turns true, then starts a connection thread only
     * when the device isn't already connected; the result comes by broadcast, not as a return
     * value.
     */
    public void connect(ClassicDevice device) {
        deviceFound=true;
        Log.d("BtManager", "I am connectLeDevice" + device.getBluetoothDevice().getName() + "::" + device.isConnected());
        if (!device.isConnected()) {
            try {
                ConnectThread connectThread = new ConnectThread(device);
                connectThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by ConnectThread once the socket is open; write uses the WriteThread set here.
     */
    public void startStreams(ClassicDevice device, InputStream inputStream, OutputStream outputStream){
        readThread = new ReadThread(device, inputStream);
        writeThread = new WriteThread(device, outputStream);
        readThread.start();
        writeThread.start();
    }

    public void setA2dpReady(boolean ready) {
        this.a2dpReady = ready;
    }

    /**
     * Before startStreams has run, writeThread is null and the bytes are only logged.
     */
    public void write(byte[] data) {
        DebugLog.logDebug("write：", HexUtil.toHexString(data));
        if (writeThread != null) {
            writeThread.enqueueDownload(data);
        }
    }

    /**
     * Reports false while the A2DP proxy isn't connected.
     */
    public boolean isA2dpConnected(BluetoothDevice device) {
        return a2dpProfile == null ? false : a2dpProfile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED;
    }

    public ClassicDevice markConnected(ClassicDevice device) {
        device.setState(ClassicDevice.ConnectState.STATE_CONNECT_SUCCESS);
        connectedDevice = device;
        return device;
    }

    /**
     * Calls the proxy's disconnect method by reflection, and only when the device is connected
     * over A2DP. It requires the proxy to be present, since a null a2dpProfile throws here.
     * Reflection failures surface as the declared exceptions.
     */
    public void disconnectA2dp(BluetoothDevice device) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (a2dpProfile.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            Method method = a2dpProfile.getClass().getMethod("disconnect", BluetoothDevice.class);
            boolean isSuccess = (Boolean) method.invoke(a2dpProfile, device);
            Log.v(TAG, "connectToA2dp, isSuccess = " + isSuccess);
        }
    }

    /**
     * Turning auto-connect on or off also marks A2DP as ready.
     */
    public void setAutoConnect(boolean auto) {
        this.autoConnect = auto;
        this.setA2dpReady(true);
    }

    /**
     * True once connect has been called since the last startDiscovery, which resets it.
     */
    public boolean isDeviceFound() {
        Log.d(TAG,"FOUNDED_DEVICE:"+deviceFound);
        return this.deviceFound;
    }

    public void enableBluetooth(){
        try {
            if (adapter != null) {
                if (!adapter.isEnabled()) {
                    // bluetooth was disable, enable it
                    adapter.enable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeSocket(ClassicDevice device){
        if(device==null){
            Log.e("tag", "close device == null :");
            return;
        }
        Log.e("tag", "close:" + device.isConnected());
        if(device!=null && device.isConnected()) {
            try{
                if(device.getBluetoothSocket()!=null){
                    Log.e("tag","close");
                    device.getBluetoothSocket().close();
                }
            }
            catch (IOException ie){
                ie.printStackTrace();
            }
        }
    }

    /**
     * Returns true only if discovery was requested here, which needs the adapter to exist, be on
     * and not already be discovering; a discovery that was already running gives false.
     */
    public boolean startDiscovery() {
        boolean success=false;
        deviceFound=false;
        try {
            if(adapter!=null && adapter.isEnabled() && !adapter.isDiscovering()) {
                adapter.startDiscovery();
                success=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Any exception, including one from a null adapter, is ignored.
     */
    public void cancelDiscovery() {
        try {
            if (adapter.isEnabled() && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Null when the device has no Bluetooth adapter.
     */
    public Set<BluetoothDevice> getBondedDevices() {
        return adapter != null ? adapter.getBondedDevices() : null;
    }

    public ClassicDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Closes the socket only if the device reports connected, then forgets the device either way.
     */
    public void closeConnectedDevice(){
        closeSocket(connectedDevice);
        connectedDevice=null;
    }

    public void stopWriteThread() throws IOException {
        if(writeThread!=null){
            writeThread.stopWriting();
        }
    }

    public boolean isA2dpReady() {
        return a2dpReady;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * Interrupts a running sync first and calls clearBuffers on the current write thread before a
     * new SyncThread starts its pass.
     */
    public void startThreads() {
        stopSyncThread();
        if (writeThread != null) {
            writeThread.clearBuffers();
        }
        if (syncThread == null) syncThread = new SyncThread();
        syncThread.start();
    }

    /**
     * Interrupting makes the thread's next sleep throw, which ends its send pass; the reference is
     * dropped so startThreads builds a new thread.
     */
    public void stopSyncThread() {
        if (syncThread != null && !syncThread.isInterrupted()) {
            syncThread.interrupt();
            syncThread = null;
        }
    }

    /**
     * Tracks the A2DP proxy: it is set when the system connects the profile service and cleared
     * when that service disconnects, so a2dpProfile is null while the service is gone.
     */
    class A2dpServiceListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = (BluetoothA2dp) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = null;
            }
        }
    }
}
