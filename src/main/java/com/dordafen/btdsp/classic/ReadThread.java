/*
 * Reads replies from the connected classic socket in a loop and reacts to three fixed hex
 * patterns. Two of them set the 2.1 or 7.1 channel type and broadcast READ_MODEL, and the third
 * stops the write thread. It runs until a read fails or the stream ends, then marks the device as
 * failed. Each read is matched on its own, so a pattern split across two reads is not recognized.
 */
package com.dordafen.btdsp.classic;

import android.content.Intent;
import android.util.Log;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.util.HexUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.util.Arrays;

public class ReadThread extends Thread{
    private final ClassicDevice device;
    private final InputStream inputStream;
    private ClassicManager manager = ClassicManager.getInstance();

    private boolean running = true;

    private static final String TAG = ReadThread.class.getName();

    ReadThread(ClassicDevice device, InputStream inStream) {
        this.device = device;
        this.inputStream = inStream;
    }

    @Override
    public void run() {
        Log.i(TAG, "BEGIN mConnectedThread");
        // Each read fills up to 14 bytes; only the bytes read are matched.
        byte[] buffer = new byte[14];
        // Keep listening to the InputStream while connected
        while (running) {
            try {
                int count = inputStream.read(buffer);
                // End of stream ends the loop as a read error does.
                if (count < 0) throw new EOFException();
                String result =HexUtil.toHexString(Arrays.copyOf(buffer, count));
                // Matching is by substring of the hex text, so the pattern can sit anywhere in the
                // chunk; the hex of the whole chunk is kept as modelCode.
                if (result.contains("aa88002211")) {
                    AppState.channelType = AppState.ChannelType.CHANNEL_TYPE_2_1;
                    AppState.modelCode = result;
                    manager.sendIntent(new Intent("com.dordafen.bluetooth.READ_MODEL"));
                }else if(result.contains("aa88007711")){
                    AppState.channelType = AppState.ChannelType.CHANNEL_TYPE_7_1;
                    AppState.modelCode = result;
                    manager.sendIntent(new Intent("com.dordafen.bluetooth.READ_MODEL"));
                }
                else if(result.contains("aa8800aaaa")){
                    manager.stopWriteThread();
                }
                System.out.println("接受到的数据"+result);

            } catch (Exception e) {
                e.printStackTrace();
                running=false;
                device.setState(ClassicDevice.ConnectState.STATE_CONNECT_FAIL);
          }
        }
    }
}
