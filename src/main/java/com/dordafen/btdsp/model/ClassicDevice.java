/*
 * Pairs a BluetoothDevice with its socket and connection state, and carries the device and state
 * across a Parcel. writeToParcel writes the state's int code and then the device. The Parcel
 * constructor must read them back in that same order. The socket is never parcelled, so a
 * recreated object has a null socket until setBluetoothSocket is called.
 */
package com.dordafen.btdsp.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Parcel;
import android.os.Parcelable;

public class ClassicDevice implements Parcelable {

    private BluetoothSocket mBluetoothSocket;

    private BluetoothDevice bluetoothDevice;

    /**
     * New devices start in STATE_NORMAL until a connection step calls setState.
     */
    private ConnectState state = ConnectState.STATE_NORMAL;

    public ClassicDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    protected ClassicDevice(Parcel in) {
        // parseState returns null for any code outside 0-4, so the state would be null and
        // isConnected false.
        state = ConnectState.parseState(in.readInt());
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public BluetoothSocket getBluetoothSocket() {
        return mBluetoothSocket;
    }

    public ConnectState getState() {
        return state;
    }

    /**
     * Only STATE_CONNECT_SUCCESS counts. Paired, connecting and failed all report false.
     */
    public boolean isConnected() {
        return state == ConnectState.STATE_CONNECT_SUCCESS;
    }

    public void setBluetoothSocket(BluetoothSocket mBluetoothSocket) {
        this.mBluetoothSocket = mBluetoothSocket;
    }

    public void setState(ConnectState state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor: the int code first, then
        // the device.
        dest.writeInt(state.getState());
        dest.writeParcelable(bluetoothDevice, flags);
    }

    public static final Creator<ClassicDevice> CREATOR = new Creator<ClassicDevice>() {
        @Override
        public ClassicDevice createFromParcel(Parcel in) {
            return new ClassicDevice(in);
        }

        @Override
        public ClassicDevice[] newArray(int size) {
            return new ClassicDevice[size];
        }
    };

    /**
     * The codes 0-4 are what gets stored in a Parcel, so changing one breaks objects parcelled
     * under the old code.
     */
    public enum ConnectState {
        STATE_NORMAL(0),
        STATE_PAIRED(1),
        STATE_CONNECT_SUCCESS(2),
        STATE_CONNECT_FAIL(3),
        STATE_CONNECTING(4);

        int state;

        ConnectState(int state) {
            this.state = state;
        }

        /**
         * Unknown codes fall through the switch and return null rather than a default.
         */
        public static ConnectState parseState(int state) {
            ConnectState connectState = null;
            switch (state) {
                case 0:
                    connectState = STATE_NORMAL;
                    break;
                case 1:
                    connectState = STATE_PAIRED;
                    break;
                case 2:
                    connectState = STATE_CONNECT_SUCCESS;
                    break;
                case 3:
                    connectState = STATE_CONNECT_FAIL;
                    break;
                case 4:
                    connectState = STATE_CONNECTING;
                    break;
            }
            return connectState;
        }

        public int getState() {
            return state;
        }
    }
}
